/*
 * Extends TriageOptionEpoxyModel with fluent setters for the option, its parent question and its
 * click listener, together with optional lifecycle listeners and the equality Epoxy uses when
 * diffing. Each setter calls onMutation before writing, and the model is then added to a
 * controller through addTo, which records its state. handlePreBind and handlePostBind compare
 * against that record and throw if the model changed after being added or while it was bound.
 * Epoxy's bind, unbind and visibility callbacks are passed on to the stored listeners, and equals
 * and hashCode combine the three content fields with whether each listener is set.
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
import io.miralix.chat.domain.messages.TriageOption;
import io.miralix.chat.domain.messages.TriageQuestion;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
public class TriageOptionEpoxyModel_ extends TriageOptionEpoxyModel
    implements GeneratedModel<TriageOptionEpoxyModel.TriageOptionEpoxyModelHolder>, TriageOptionEpoxyModelBuilder {
  /**
   * The lifecycle callbacks are all optional and start as null; reset clears them, and for
   * equality only their presence counts.
   */
  private OnModelBoundListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The controller receives the model before addWithDebugValidation records the state that the
    // later bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TriageOptionEpoxyModelHolder object,
      final int position) {
    // Throws if the model differs from the state recorded when it was added, for example when
    // triageOption was set after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TriageOptionEpoxyModelHolder object, int position) {
    // The callback gets this model, the holder and the adapter position, and it is skipped when no
    // listener was set.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This check follows the listener so that any field the listener changes during binding is
    // reported as well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TriageOptionEpoxyModel_ onBind(
      OnModelBoundListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> listener) {
    // The mutation hook runs before the assignment in every setter here, so Epoxy can notice a
    // model being changed after it was handed over.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TriageOptionEpoxyModelHolder object) {
    // Unbind work in the parent finishes before the listener is told, so the holder it receives
    // has already been unbound by the model.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TriageOptionEpoxyModel_ onUnbind(
      OnModelUnboundListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TriageOptionEpoxyModelHolder object) {
    // The listener learns of the new visibility state before the parent does, which is the
    // opposite of unbind's order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TriageOptionEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final TriageOptionEpoxyModelHolder object) {
    // The fractions and pixel sizes are forwarded as received, to the listener first and then to
    // the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public TriageOptionEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TriageOptionEpoxyModel_, TriageOptionEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ triageParentQuestion(TriageQuestion triageParentQuestion) {
    onMutation();
    // The parent question is stored alongside the option and takes part in equality, so the same
    // option under an unequal question counts as a different item.
    this.triageParentQuestion = triageParentQuestion;
    return this;
  }

  /**
   * The getters skip onMutation, so reading a field never counts as a change.
   */
  public TriageQuestion triageParentQuestion() {
    return this.triageParentQuestion;
  }

  @Override
  public TriageOptionEpoxyModel_ triageOption(TriageOption triageOption) {
    onMutation();
    this.triageOption = triageOption;
    return this;
  }

  public TriageOption triageOption() {
    return this.triageOption;
  }

  @Override
  public TriageOptionEpoxyModel_ triageOptionClickListener(MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener triageOptionClickListener) {
    onMutation();
    // Unlike the lifecycle listeners, the click listener is compared with its own equals, so
    // replacing it with an unequal listener makes the models differ and lets the item rebind with
    // the new one.
    this.triageOptionClickListener = triageOptionClickListener;
    return this;
  }

  public MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener triageOptionClickListener() {
    return this.triageOptionClickListener;
  }

  @Override
  public TriageOptionEpoxyModel_ id(long id) {
    // The id, layout, span and display overrides keep the parent's behaviour and only narrow the
    // return type to this class for chaining.
    super.id(id);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TriageOptionEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TriageOptionEpoxyModelHolder createNewHolder(ViewParent parent) {
    // The parent view is ignored; the holder is created empty and receives its views when Epoxy
    // binds it.
    return new TriageOptionEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This is the fallback layout, used only when layout(int) has not supplied another.
    return R.layout.item_triage_option;
  }

  @Override
  public TriageOptionEpoxyModel_ reset() {
    // The four lifecycle listeners and all three content fields are cleared before the parent's
    // reset, which leaves nothing from an earlier build behind.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.triageParentQuestion = null;
    this.triageOption = null;
    this.triageOptionClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The instanceof check lets subclass instances compare equal, and the parent's fields must
    // match before the fields here are compared.
    if (!(o instanceof TriageOptionEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    TriageOptionEpoxyModel_ that = (TriageOptionEpoxyModel_) o;
    // Each listener counts only as set or unset, so two models with different non-null bound
    // listeners are still equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // All three content fields use the same null-safe comparison: both null matches, and one null
    // does not.
    if (triageParentQuestion != null ? !triageParentQuestion.equals(that.triageParentQuestion) : that.triageParentQuestion != null) return false;
    if (triageOption != null ? !triageOption.equals(that.triageOption) : that.triageOption != null) return false;
    if (triageOptionClickListener != null ? !triageOptionClickListener.equals(that.triageOptionClickListener) : that.triageOptionClickListener != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The seven fields are folded in with a factor of 31 at each step, with listeners adding 1
    // when set and 0 when not, and int overflow wraps silently. For example, a parent hash of 1
    // with every field here null or unset gives 31 to the seventh power, which is 27512614111 and
    // wraps to 1742810335.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (triageParentQuestion != null ? triageParentQuestion.hashCode() : 0);
    result = 31 * result + (triageOption != null ? triageOption.hashCode() : 0);
    result = 31 * result + (triageOptionClickListener != null ? triageOptionClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The three content fields are printed while the lifecycle listeners are left out, and the
    // parent's string is appended at the end.
    return "TriageOptionEpoxyModel_{" +
        "triageParentQuestion=" + triageParentQuestion +
        ", triageOption=" + triageOption +
        ", triageOptionClickListener=" + triageOptionClickListener +
        "}" + super.toString();
  }
}
