/*
 * Epoxy model for a received-product chat row. It stores the ChatProducts item and product click
 * callback declared in ChatProductEpoxyModel, inflates R.layout.item_product_received unless
 * another layout is set, and wraps the parent's bind, unbind and visibility callbacks with
 * optional listeners. Every setter calls onMutation before assigning, and addTo lets Epoxy
 * remember the model's state so the pre-bind and post-bind hooks can check that it has not changed
 * since. equals and hashCode feed both Epoxy's diffing and that state check, so a field added here
 * belongs in them and in reset.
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
import io.miralix.chat.domain.messages.ChatProducts;
import io.miralix.chat.ui.MessagesAdapter;

public class ChatProductEpoxyModel_ extends ChatProductEpoxyModel implements GeneratedModel<ChatProductEpoxyModel.ChatProductEpoxyModelHolder>, ChatProductEpoxyModelBuilder {
  /**
   * Lifecycle listeners are all optional, and only whether each one is set, not which instance it
   * is, counts in equals and hashCode.
   */
  private OnModelBoundListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> onBindListener;
  private OnModelUnboundListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> onUnbindListener;
  private OnModelVisibilityStateChangedListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> onVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> onVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the parent has added the model, so the state recorded here is the baseline that
    // the bind-time checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      ChatProductEpoxyModel.ChatProductEpoxyModelHolder object, final int position) {
    // Before binding, compares the model with the state it had when it was added; a setter called
    // in between can make this check fail with the given message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ChatProductEpoxyModel.ChatProductEpoxyModelHolder object, int position) {
    // The bound listener runs first and the check comes after, so a listener that changes the
    // model is caught by that same check.
    if (onBindListener != null) {
      onBindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatProductEpoxyModel_ onBind(
      OnModelBoundListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener) {
    // In every setter, onMutation comes before the assignment so Epoxy can notice a change to a
    // model that a controller already holds.
    onMutation();
    this.onBindListener = listener;
    return this;
  }

  @Override
  public void unbind(ChatProductEpoxyModel.ChatProductEpoxyModelHolder object) {
    // The listener runs only after the parent's unbind has finished with the holder.
    super.unbind(object);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public ChatProductEpoxyModel_ onUnbind(
      OnModelUnboundListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener) {
    onMutation();
    this.onUnbindListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ChatProductEpoxyModel.ChatProductEpoxyModelHolder object) {
    // In both visibility callbacks the listener runs before the parent's handling, the reverse of
    // the order used in unbind.
    if (onVisibilityStateChangedListener != null) {
      onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatProductEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener) {
    onMutation();
    this.onVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      ChatProductEpoxyModel.ChatProductEpoxyModelHolder object) {
    if (onVisibilityChangedListener != null) {
      onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ChatProductEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener) {
    onMutation();
    this.onVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ chatProduct(ChatProducts chatProduct) {
    onMutation();
    this.chatProduct = chatProduct;
    return this;
  }

  /**
   * Getters do not call onMutation because reading leaves the model unchanged.
   */
  public ChatProducts chatProduct() {
    return this.chatProduct;
  }

  @Override
  public ChatProductEpoxyModel_ onProductClickListener(
      MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener onProductClickListener) {
    onMutation();
    this.onProductClickListener = onProductClickListener;
    return this;
  }

  public MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener onProductClickListener(
      ) {
    return this.onProductClickListener;
  }

  @Override
  public ChatProductEpoxyModel_ id(long id) {
    // Each id, layout, span and show/hide override only delegates to the parent and returns this
    // as ChatProductEpoxyModel_, so chained calls keep the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ id(CharSequence key1, long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatProductEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ChatProductEpoxyModel.ChatProductEpoxyModelHolder createNewHolder(ViewParent parent) {
    // The parent view is not used, and each call yields a fresh holder.
    return new ChatProductEpoxyModel.ChatProductEpoxyModelHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when layout(int) has not set a layout.
    return R.layout.item_product_received;
  }

  @Override
  public ChatProductEpoxyModel_ reset() {
    // Clears the listeners and both row fields, then lets the parent's reset clear its own state.
    onBindListener = null;
    onUnbindListener = null;
    onVisibilityStateChangedListener = null;
    onVisibilityChangedListener = null;
    chatProduct = null;
    onProductClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChatProductEpoxyModel_)) {
      return false;
    }
    // After the parent's shared state matches, the lifecycle listeners count only as present or
    // absent. For example, two models holding different onBind lambdas are still equal, while two
    // different onProductClickListener instances make them unequal unless that listener's equals
    // says otherwise.
    if (!super.equals(o)) {
      return false;
    }
    ChatProductEpoxyModel_ that = (ChatProductEpoxyModel_) o;
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    if (chatProduct != null ? !chatProduct.equals(that.chatProduct) : that.chatProduct != null) {
      return false;
    }
    if (onProductClickListener != null ? !onProductClickListener.equals(that.onProductClickListener) : that.onProductClickListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each lifecycle listener adds 1 if set and 0 if not. With parent hash r and
    // only onBindListener set, the first step gives 31*r+1, and swapping in another bind listener
    // leaves the hash unchanged.
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (chatProduct != null ? chatProduct.hashCode() : 0);
    result = 31 * result + (onProductClickListener != null ? onProductClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the product and click listener are listed ahead of the parent's text; the lifecycle
    // listeners are left out.
    return "ChatProductEpoxyModel_{" +
        "chatProduct=" + chatProduct +
        ", onProductClickListener=" + onProductClickListener +
        "}" + super.toString();
  }
}
