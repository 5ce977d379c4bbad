/*
 * Defines the chainable Epoxy model for the expired video consult row, on top of
 * ExpiredVideoConsultEpoxyModel. It adds setters for the expired-consult message, the rejoin click
 * listener, optional bind, unbind and visibility callbacks, ids, layout and show/hide. Each data
 * or listener setter calls onMutation before it writes the field. addTo, handlePreBind and
 * handlePostBind together check that the model's state does not change once it has been added to a
 * controller. equals and hashCode compare the message and rejoin listener by value but the four
 * callbacks only by presence, and this comparison is what Epoxy diffing uses to decide whether a
 * row needs rebinding.
 */
package io.miralix.chat.ui.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.R;
import io.miralix.chat.domain.messages.DomainVideoConsultExpired;
import io.miralix.chat.ui.MessagesAdapter;

public class ExpiredVideoConsultEpoxyModel_ extends ExpiredVideoConsultEpoxyModel
    implements GeneratedModel<ExpiredVideoConsultEpoxyModel.ExpiredVideoConsultEpoxyModelHolder>, ExpiredVideoConsultEpoxyModelBuilder {
  /**
   * These four optional callbacks start as null, and null means no callback. They are assigned
   * only through the matching fluent setters and are cleared by reset.
   */
  private OnModelBoundListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is first added through the base class. The validation step then records the
    // model's state, which gives validateStateHasNotChangedSinceAdded a baseline to compare
    // against later.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ExpiredVideoConsultEpoxyModelHolder object,
      final int position) {
    // Runs before the holder is bound. It catches any change made between addTo and binding, and
    // the message names that window.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ExpiredVideoConsultEpoxyModelHolder object, int position) {
    // The bound callback runs before the post-bind check. A callback that changes the model is
    // therefore reported by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ onBind(
      OnModelBoundListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> listener) {
    // onMutation runs before the assignment, so Epoxy can check that this model may still be
    // changed. The same pattern applies to every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ExpiredVideoConsultEpoxyModelHolder object) {
    // Base unbind runs first, so the unbound callback sees the holder after the base class has
    // handled it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ onUnbind(
      OnModelUnboundListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ExpiredVideoConsultEpoxyModelHolder object) {
    // The listener is notified before the base handler, and the same order holds in
    // onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final ExpiredVideoConsultEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ExpiredVideoConsultEpoxyModel_, ExpiredVideoConsultEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ domainVideoConsultExpired(
      DomainVideoConsultExpired domainVideoConsultExpired) {
    onMutation();
    // The message is compared by value in equals and hashCode. Setting a message that differs by
    // equals therefore makes the model unequal to its previous version, which prompts a rebind.
    this.domainVideoConsultExpired = domainVideoConsultExpired;
    return this;
  }

  /**
   * This plain read does not call onMutation and is allowed at any time.
   */
  public DomainVideoConsultExpired domainVideoConsultExpired() {
    return this.domainVideoConsultExpired;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ onRejoinVideoClickListener(
      MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener onRejoinVideoClickListener) {
    onMutation();
    // Unlike the four callbacks, this listener is compared with equals. Passing an instance that
    // is not equal to the previous one makes the model differ even when the message is unchanged.
    this.onRejoinVideoClickListener = onRejoinVideoClickListener;
    return this;
  }

  public MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener onRejoinVideoClickListener() {
    return this.onRejoinVideoClickListener;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ id(long id) {
    // Each id overload defers to EpoxyModel's id handling and returns this typed as the subclass,
    // so chained calls keep the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ layout(int layoutRes) {
    // A layout set here takes precedence over getDefaultLayout.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ExpiredVideoConsultEpoxyModelHolder createNewHolder(ViewParent parent) {
    // A new empty holder is created for each view Epoxy inflates, so no holder state is shared
    // across rows.
    return new ExpiredVideoConsultEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used whenever layout(int) was not called.
    return R.layout.layout_video_consult_expired_holder;
  }

  @Override
  public ExpiredVideoConsultEpoxyModel_ reset() {
    // Every field this class adds is nulled before super.reset, which returns the model to a
    // blank, reusable state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.domainVideoConsultExpired = null;
    this.onRejoinVideoClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ExpiredVideoConsultEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    ExpiredVideoConsultEpoxyModel_ that = (ExpiredVideoConsultEpoxyModel_) o;
    // Callbacks count only as present or absent. For example, two models whose bound callbacks are
    // different non-null instances still pass this check.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Null-safe comparison: two null messages count as equal, while null against non-null does
    // not.
    if (domainVideoConsultExpired != null ? !domainVideoConsultExpired.equals(that.domainVideoConsultExpired) : that.domainVideoConsultExpired != null) return false;
    if (onRejoinVideoClickListener != null ? !onRejoinVideoClickListener.equals(that.onRejoinVideoClickListener) : that.onRejoinVideoClickListener != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // hashCode mirrors equals so that equal models hash alike. Each callback adds 1 if present and
    // 0 if absent, and each data field adds its own hash or 0, folded with the factor 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (domainVideoConsultExpired != null ? domainVideoConsultExpired.hashCode() : 0);
    result = 31 * result + (onRejoinVideoClickListener != null ? onRejoinVideoClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the two data fields are printed, followed by the base description.
    return "ExpiredVideoConsultEpoxyModel_{" +
        "domainVideoConsultExpired=" + domainVideoConsultExpired +
        ", onRejoinVideoClickListener=" + onRejoinVideoClickListener +
        "}" + super.toString();
  }
}
