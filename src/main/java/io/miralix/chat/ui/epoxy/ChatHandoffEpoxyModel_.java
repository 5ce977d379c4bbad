/*
 * Concrete handoff-message row model that adds Epoxy's optional lifecycle listeners and change
 * checks on top of ChatHandoffEpoxyModel. Setters call onMutation before storing a value and
 * return this for chaining. addTo snapshots the model's hash when it joins a controller, and
 * handlePreBind and handlePostBind compare against that snapshot. The four listener fields and
 * handoffMessage feed equals and hashCode, which both the diff between builds and those checks
 * rely on, and reset clears them all before handing over to the parent.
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
import io.miralix.chat.domain.messages.HandoffMessage;

/**
 * Generated file. Do not modify!
 */
public class ChatHandoffEpoxyModel_ extends ChatHandoffEpoxyModel
    implements GeneratedModel<ChatHandoffEpoxyModel.ChatHandoffEpoxyModelHolder>, ChatHandoffEpoxyModelBuilder {
  /**
   * These listeners are kept only to be invoked; equals and hashCode look only at whether each one
   * is set, so passing a fresh lambda on every build does not count as a change.
   */
  private OnModelBoundListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo must register the model with the controller first; addWithDebugValidation then
    // records hashCode as the snapshot the two validate calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChatHandoffEpoxyModelHolder object,
      final int position) {
    // Fails when hashCode no longer matches the snapshot from addTo, for example when
    // handoffMessage was replaced after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ChatHandoffEpoxyModelHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the check below, so a listener that changes the model
      // during binding is caught as well.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatHandoffEpoxyModel_ onBind(
      OnModelBoundListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> listener) {
    // onMutation runs before the assignment so Epoxy can refuse the change once the model has been
    // added to a controller, instead of letting it drift from its snapshot.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ChatHandoffEpoxyModelHolder object) {
    // The parent's unbind finishes before the unbound listener runs, so the listener sees the
    // holder after the row's own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ChatHandoffEpoxyModel_ onUnbind(
      OnModelUnboundListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ChatHandoffEpoxyModelHolder object) {
    // The listener hears the new visibility state before the parent's handler does;
    // onVisibilityChanged below keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatHandoffEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, final ChatHandoffEpoxyModelHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public ChatHandoffEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModelHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ handoffMessage(HandoffMessage handoffMessage) {
    onMutation();
    this.handoffMessage = handoffMessage;
    return this;
  }

  /**
   * Plain getter with no onMutation call, so it may be read at any time, including after the model
   * was added.
   */
  public HandoffMessage handoffMessage() {
    return this.handoffMessage;
  }

  @Override
  public ChatHandoffEpoxyModel_ id(long id) {
    // These id, layout, span and show/hide overrides only narrow the return type, so a chain keeps
    // access to handoffMessage and the listener setters.
    super.id(id);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatHandoffEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ChatHandoffEpoxyModelHolder createNewHolder(ViewParent parent) {
    return new ChatHandoffEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless layout(int) picks another; the handoff row shares the received-message
    // layout.
    return R.layout.item_received_message;
  }

  @Override
  public ChatHandoffEpoxyModel_ reset() {
    // Clearing the listeners and the message here means a reused model keeps nothing from its
    // earlier setup.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.handoffMessage = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ChatHandoffEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    ChatHandoffEpoxyModel_ that = (ChatHandoffEpoxyModel_) o;
    // Presence, not identity: one side having a listener and the other not makes the models
    // differ, while two different listener instances still count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Compared with HandoffMessage.equals; two nulls count as equal.
    if (handoffMessage != null ? !handoffMessage.equals(that.handoffMessage) : that.handoffMessage != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not, matching equals; with super.hashCode() of 1,
    // only the bound listener set and a null message, the steps give 32, 992, 30752, 953312 and
    // 29552672. Int arithmetic wraps on overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (handoffMessage != null ? handoffMessage.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only handoffMessage is printed here; the parent's text follows the closing brace.
    return "ChatHandoffEpoxyModel_{" +
        "handoffMessage=" + handoffMessage +
        "}" + super.toString();
  }
}
