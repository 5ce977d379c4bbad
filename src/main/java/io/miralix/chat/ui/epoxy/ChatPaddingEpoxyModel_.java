/*
 * Concrete padding-row model with no data of its own; its state is the parent's plus four optional
 * lifecycle listeners. Setters call onMutation first and return this for chaining. addTo snapshots
 * hashCode when the model joins a controller, and handlePreBind and handlePostBind fail if the
 * state has moved since. With no data field, two padding models with equal parent state and the
 * same listener presence are equal, so between builds Epoxy finds nothing to rebind.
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
public class ChatPaddingEpoxyModel_ extends ChatPaddingEpoxyModel
    implements GeneratedModel<ChatPaddingEpoxyModel.ChatPaddingEpoxyModelHolder>, ChatPaddingEpoxyModelBuilder {
  /**
   * Kept only to be called; equals and hashCode check just whether each is set, so a new listener
   * instance on each build does not make the model look changed in a diff.
   */
  private OnModelBoundListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model must be registered by super.addTo before addWithDebugValidation records the
    // hashCode that the later checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChatPaddingEpoxyModelHolder object,
      final int position) {
    // Fails when hashCode no longer matches that snapshot, such as when a listener was set after
    // the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ChatPaddingEpoxyModelHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Calling the bound listener before the check below means a listener that mutates the model
      // is also caught.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatPaddingEpoxyModel_ onBind(
      OnModelBoundListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> listener) {
    // onMutation runs before the field changes so Epoxy can reject edits made after the model was
    // added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ChatPaddingEpoxyModelHolder object) {
    // The parent's unbind completes before the unbound listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ChatPaddingEpoxyModel_ onUnbind(
      OnModelUnboundListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ChatPaddingEpoxyModelHolder object) {
    // The listener is told of the new state before the parent's handler; onVisibilityChanged below
    // follows the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatPaddingEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final ChatPaddingEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public ChatPaddingEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ id(long id) {
    // The id, layout, span and show/hide overrides only narrow the return type, so a chain can
    // still reach the listener setters of this class.
    super.id(id);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatPaddingEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ChatPaddingEpoxyModelHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call returns a fresh holder.
    return new ChatPaddingEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout, used unless layout(int) sets another.
    return R.layout.item_message_started_padding;
  }

  @Override
  public ChatPaddingEpoxyModel_ reset() {
    // Only the listeners are cleared here, because this class has no data field of its own.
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
    if (!(o instanceof ChatPaddingEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    ChatPaddingEpoxyModel_ that = (ChatPaddingEpoxyModel_) o;
    // Presence, not identity: a model with a bound listener differs from one without, but two
    // different bound listeners compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Adds 1 or 0 per listener in the same order as equals; with super.hashCode() of 0 and only
    // the unbound listener set, the steps give 0, 1, 31 and 961.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // No fields of its own to print, so the braces stay empty and the parent's text follows.
    return "ChatPaddingEpoxyModel_{" +
        "}" + super.toString();
  }
}
