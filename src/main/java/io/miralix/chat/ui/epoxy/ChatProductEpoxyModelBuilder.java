/*
 * Declares the chained setters that a chat product row model offers to an Epoxy controller. These
 * cover optional bind, unbind and visibility listeners, the id, layout and span settings every
 * Epoxy model has, and two row-specific values: the ChatProducts to show and the product click
 * callback. Each method returns the builder, so calls can be strung together before the model is
 * added.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.ChatProducts;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * A builder interface to be implemented by the generated EpoxyModel subclass for ChatProductEpoxyModel.
 */
public interface ChatProductEpoxyModelBuilder {
  /**
   * Listeners passed here receive the concrete model type and its holder, so a callback can read
   * the model's fields without casting.
   */
  ChatProductEpoxyModelBuilder onBind(
      OnModelBoundListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener);

  ChatProductEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener);

  ChatProductEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener);

  ChatProductEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatProductEpoxyModel_, ChatProductEpoxyModel.ChatProductEpoxyModelHolder> listener);

  /**
   * All id overloads set the stable identity Epoxy uses to match this model across rebuilds; the
   * multi-argument forms fold several numbers or keys into that one id.
   */
  ChatProductEpoxyModelBuilder id(long id);

  ChatProductEpoxyModelBuilder id(long id1, long id2);

  ChatProductEpoxyModelBuilder id(CharSequence key);

  ChatProductEpoxyModelBuilder id(CharSequence key1, long id1);

  ChatProductEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  ChatProductEpoxyModelBuilder id(Number... ids);

  ChatProductEpoxyModelBuilder layout(int layoutRes);

  ChatProductEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ChatProductEpoxyModelBuilder chatProduct(ChatProducts chatProduct);

  ChatProductEpoxyModelBuilder onProductClickListener(
      MessagesAdapter.ProductReceivedMessageViewHolder.OnProductClickListener onProductClickListener);
}
