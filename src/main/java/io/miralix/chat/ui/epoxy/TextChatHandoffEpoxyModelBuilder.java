/*
 * Declares the chainable setters for the text-chat handoff list item model, each returning the
 * builder so that id, message, layout and lifecycle listeners can be set in one expression before
 * the model is added to a controller. The listener parameters are typed on
 * TextChatHandoffEpoxyModel_ and its nested holder, so callbacks receive the concrete model and
 * holder without casts.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.TextChatHandoffMessage;

/**
 * Generated file. Do not modify!
 */
public interface TextChatHandoffEpoxyModelBuilder {
  /**
   * The six id overloads give different ways, from numbers or character sequences, to set the
   * stable identity that Epoxy uses to match this item across rebuilds.
   */
  TextChatHandoffEpoxyModelBuilder id(long id);

  TextChatHandoffEpoxyModelBuilder id(long id1, long id2);

  TextChatHandoffEpoxyModelBuilder id(CharSequence key);

  TextChatHandoffEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TextChatHandoffEpoxyModelBuilder id(CharSequence key, long id);

  TextChatHandoffEpoxyModelBuilder id(Number... ids);

  TextChatHandoffEpoxyModelBuilder layout(int layoutRes);

  TextChatHandoffEpoxyModelBuilder onBind(OnModelBoundListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModel.TextChatHandoffEpoxyModelHolder> listener);

  TextChatHandoffEpoxyModelBuilder onUnbind(OnModelUnboundListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModel.TextChatHandoffEpoxyModelHolder> listener);

  TextChatHandoffEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModel.TextChatHandoffEpoxyModelHolder> listener);

  TextChatHandoffEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TextChatHandoffEpoxyModel_, TextChatHandoffEpoxyModel.TextChatHandoffEpoxyModelHolder> listener);

  /**
   * The message is the item's only content field, so replacing it with an unequal message is what
   * makes two builds of the item differ.
   */
  TextChatHandoffEpoxyModelBuilder textChatHandoffMessage(TextChatHandoffMessage textChatHandoffMessage);

  TextChatHandoffEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
