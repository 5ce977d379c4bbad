/*
 * Concrete switch-to-chat row model that carries no data of its own, only the parent's state and
 * four optional lifecycle listeners. Listener setters call onMutation, store the listener and
 * return this. addTo snapshots hashCode as the model enters a controller, and the pre-bind and
 * post-bind hooks fail if that hash has moved. Since only listener presence feeds equals and
 * hashCode here, rebuilding the row with fresh listeners of the same kinds leaves it equal to the
 * previous build.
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

/**
 * Generated file. Do not modify!
 */
public class SwitchToChatEpoxyModel_ extends SwitchToChatEpoxyModel
    implements GeneratedModel<SwitchToChatEpoxyModel.SwitchToChatEpoxyModelHolder>, SwitchToChatEpoxyModelBuilder {
  /**
   * Stored only to be invoked by the callbacks below; equality and hashing look at whether each is
   * null, never at the instance.
   */
  private OnModelBoundListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo hands the model to the controller before addWithDebugValidation records the hash
    // used by the checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SwitchToChatEpoxyModelHolder object,
      final int position) {
    // Fails when the hash has changed since addTo, such as a listener attached after the model was
    // added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SwitchToChatEpoxyModelHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Because the bound listener runs before this check, a listener that mutates the model
      // cannot slip through.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SwitchToChatEpoxyModel_ onBind(
      OnModelBoundListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> listener) {
    // onMutation precedes the assignment so Epoxy can reject it once the model belongs to a
    // controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SwitchToChatEpoxyModelHolder object) {
    // The parent unbinds first; the unbound listener runs afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SwitchToChatEpoxyModel_ onUnbind(
      OnModelUnboundListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final SwitchToChatEpoxyModelHolder object) {
    // The listener is notified before the parent's handler; onVisibilityChanged below keeps that
    // order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SwitchToChatEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final SwitchToChatEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public SwitchToChatEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SwitchToChatEpoxyModel_, SwitchToChatEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * These overrides only change the return type to SwitchToChatEpoxyModel_, so chained calls keep
   * reaching the listener setters.
   */
  @Override
  public SwitchToChatEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SwitchToChatEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SwitchToChatEpoxyModelHolder createNewHolder(ViewParent parent) {
    return new SwitchToChatEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout, overridden by layout(int) if that was called.
    return R.layout.holder_switch_to_chat;
  }

  @Override
  public SwitchToChatEpoxyModel_ reset() {
    // With no data field in this class, clearing the four listeners is all the local reset there
    // is.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SwitchToChatEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    SwitchToChatEpoxyModel_ that = (SwitchToChatEpoxyModel_) o;
    // A listener set on one side but not the other makes the models unequal; two distinct
    // listeners of the same kind do not.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener contributes 1 if set, else 0; with super.hashCode() of 3 and all four
    // listeners set, the steps give 94, 2915, 90366 and 2801347.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Nothing of its own to show, so the braces stay empty and the parent's text follows.
    return "SwitchToChatEpoxyModel_{" +
        "}" + super.toString();
  }
}
