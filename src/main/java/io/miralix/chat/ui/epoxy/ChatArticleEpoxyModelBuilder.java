/*
 * Declares the fluent setters of the chat article Epoxy model. Every method returns the builder,
 * so calls chain, and ChatArticleEpoxyModel_ implements each one by updating its own state and
 * returning itself.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.DomainChatArticle;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
public interface ChatArticleEpoxyModelBuilder {
  /**
   * The id overloads set the identity Epoxy uses to match this model with the one from the
   * previous build.
   */
  ChatArticleEpoxyModelBuilder id(long id);

  ChatArticleEpoxyModelBuilder id(long id1, long id2);

  ChatArticleEpoxyModelBuilder id(CharSequence key);

  ChatArticleEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ChatArticleEpoxyModelBuilder id(CharSequence key, long id);

  ChatArticleEpoxyModelBuilder id(Number... ids);

  ChatArticleEpoxyModelBuilder layout(int layoutRes);

  ChatArticleEpoxyModelBuilder onBind(OnModelBoundListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModel.ChatArticleEpoxyModelHolder> listener);

  ChatArticleEpoxyModelBuilder onUnbind(OnModelUnboundListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModel.ChatArticleEpoxyModelHolder> listener);

  ChatArticleEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModel.ChatArticleEpoxyModelHolder> listener);

  ChatArticleEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatArticleEpoxyModel_, ChatArticleEpoxyModel.ChatArticleEpoxyModelHolder> listener);

  /**
   * The article takes part in the model's equals and hashCode, so a different article triggers a
   * rebind.
   */
  ChatArticleEpoxyModelBuilder domainChatArticle(DomainChatArticle domainChatArticle);

  /**
   * Compared with equals as well, so a new listener instance on each build counts as a change.
   */
  ChatArticleEpoxyModelBuilder onArticleClickListener(MessagesAdapter.ArticleReceivedMessageViewHolder.OnArticleClickListener onArticleClickListener);

  ChatArticleEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
