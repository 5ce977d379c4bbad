/*
 * Extends TextChatHandoffEpoxyModel with fluent setters, optional lifecycle listeners and the
 * content-based equality that Epoxy's list diffing relies on. A caller sets fields through the
 * setters, each of which calls onMutation before writing, and then adds the model to a controller.
 * addTo records the model's state, so handlePreBind and handlePostBind can throw if the model
 * changes after being added or while it is being bound. Bind, unbind and visibility callbacks from
 * Epoxy are passed on to whichever listeners are stored here, and equals and hashCode decide
 * whether an item must be rebound.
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
import io.miralix.chat.domain.messages.TextChatHandoffMessage;

/**
 * Generated file. Do not modify!
 */
public class TextChatHandoffEpoxyModel_ extends TextChatHandoffEpoxyModel
    implements GeneratedModel<TextChatHandoffEpoxyModel.TextChatHandoffEpoxyModelHolder>, TextChatHandoffEpoxyModelBuilder {
  /**
   * Each of the four optional callbacks stays null until its setter is called, and reset clears
   * all of them; equals and hashCode look only at whether each one is set, never at which object
   * it is.
   */
  private OnModelBoundListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model to the controller first, and addWithDebugValidation then records
    // the model's state so that the later validation calls have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TextChatHandoffEpoxyModelHolder object,
      final int position) {
    // Runs before binding: if the model no longer matches the state recorded at addTo, this throws
    // with the given message and position, which catches a setter called after the model was
    // added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TextChatHandoffEpoxyModelHolder object, int position) {
    // The bound listener receives the adapter position and is called only when one was set.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Validation runs after the listener so that a change made by the listener itself during
    // binding is also caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TextChatHandoffEpoxyModel_ onBind(
      OnModelBoundListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> listener) {
    // onMutation comes before the field write so Epoxy can detect a change to a model it already
    // holds; every setter in this class keeps that order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TextChatHandoffEpoxyModelHolder object) {
    // The parent's unbind runs before the listener, so the listener sees the holder after the
    // model's own unbind work has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TextChatHandoffEpoxyModel_ onUnbind(
      OnModelUnboundListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TextChatHandoffEpoxyModelHolder object) {
    // Here the listener is called before the parent handles the new state, which is the reverse of
    // the order used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TextChatHandoffEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final TextChatHandoffEpoxyModelHolder object) {
    // The visible fractions and pixel sizes are passed on unchanged, to the listener first and
    // then to the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public TextChatHandoffEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ textChatHandoffMessage(TextChatHandoffMessage textChatHandoffMessage) {
    onMutation();
    // Null is accepted; equals then treats this model as equal only to one whose message is also
    // null.
    this.textChatHandoffMessage = textChatHandoffMessage;
    return this;
  }

  /**
   * A plain read with no onMutation call, so it can be used at any time, including while the item
   * is bound.
   */
  public TextChatHandoffMessage textChatHandoffMessage() {
    return this.textChatHandoffMessage;
  }

  @Override
  public TextChatHandoffEpoxyModel_ id(long id) {
    // Every id, layout, span and show or hide override delegates to EpoxyModel and only narrows
    // the return type to this class, so a chain can still reach the setters declared here.
    super.id(id);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ show() {
    // Like the other display overrides, this keeps the parent's behaviour and only changes the
    // return type.
    super.show();
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TextChatHandoffEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TextChatHandoffEpoxyModelHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; the holder starts empty and gets its views when Epoxy binds it
    // to the inflated layout.
    return new TextChatHandoffEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) was given a different one.
    return R.layout.item_wait_time_message;
  }

  @Override
  public TextChatHandoffEpoxyModel_ reset() {
    // The listeners and the message are cleared before the parent's reset runs, which returns the
    // model to the state of a new instance.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.textChatHandoffMessage = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The check uses instanceof, so an instance of a subclass can compare equal; the parent's
    // equals must pass before the fields declared here are compared.
    if (!(o instanceof TextChatHandoffEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    TextChatHandoffEpoxyModel_ that = (TextChatHandoffEpoxyModel_) o;
    // Listeners are compared only by presence, so swapping one non-null listener for another
    // leaves the models equal, and that change alone does not cause a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The comparison is null-safe: two null messages match, while one null and one non-null do
    // not.
    if (textChatHandoffMessage != null ? !textChatHandoffMessage.equals(that.textChatHandoffMessage) : that.textChatHandoffMessage != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The hash combines the same fields that equals checks, multiplying by 31 at each step, and
    // each listener adds 1 when set and 0 when not. For example, with a parent hash of 0, only the
    // bound listener set and a null message, the steps give 1, 31, 961, 29791 and then 923521.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (textChatHandoffMessage != null ? textChatHandoffMessage.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the message is printed and the listeners are left out; the parent's string follows the
    // closing brace.
    return "TextChatHandoffEpoxyModel_{" +
        "textChatHandoffMessage=" + textChatHandoffMessage +
        "}" + super.toString();
  }
}
