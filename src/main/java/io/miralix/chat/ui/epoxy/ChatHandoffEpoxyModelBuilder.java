/*
 * Chainable setup contract for the handoff message row: every method returns the builder, so id,
 * layout, listeners and the HandoffMessage can be set in one expression. ChatHandoffEpoxyModel_
 * implements it and narrows each return type to itself.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.HandoffMessage;

/**
 * Generated file. Do not modify!
 */
public interface ChatHandoffEpoxyModelBuilder {
  /**
   * Each id overload is a different way to key the row; Epoxy folds every form into one long id,
   * which it uses to match this row against the previous build when diffing.
   */
  ChatHandoffEpoxyModelBuilder id(long id);

  ChatHandoffEpoxyModelBuilder id(long id1, long id2);

  ChatHandoffEpoxyModelBuilder id(CharSequence key);

  ChatHandoffEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ChatHandoffEpoxyModelBuilder id(CharSequence key, long id);

  ChatHandoffEpoxyModelBuilder id(Number... ids);

  ChatHandoffEpoxyModelBuilder layout(int layoutRes);

  ChatHandoffEpoxyModelBuilder onBind(OnModelBoundListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModel.ChatHandoffEpoxyModelHolder> listener);

  ChatHandoffEpoxyModelBuilder onUnbind(OnModelUnboundListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModel.ChatHandoffEpoxyModelHolder> listener);

  ChatHandoffEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModel.ChatHandoffEpoxyModelHolder> listener);

  ChatHandoffEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatHandoffEpoxyModel_, ChatHandoffEpoxyModel.ChatHandoffEpoxyModelHolder> listener);

  /**
   * Sets the message the row shows; the implementing model includes it in equals and hashCode, so
   * a new message that is not equal to the old one makes Epoxy rebind the row.
   */
  ChatHandoffEpoxyModelBuilder handoffMessage(HandoffMessage handoffMessage);

  ChatHandoffEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
