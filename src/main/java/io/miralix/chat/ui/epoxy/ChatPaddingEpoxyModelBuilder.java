/*
 * Chainable setup contract for the padding row, with no data setter: it covers only id, layout,
 * the four lifecycle listeners and span size. Each method returns the builder so calls chain, and
 * ChatPaddingEpoxyModel_ implements it with itself as the return type.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated file. Do not modify!
 */
public interface ChatPaddingEpoxyModelBuilder {
  /**
   * Epoxy reduces every id form to one long; the padding row still needs an id of its own so the
   * diff can tell it apart from the rows around it.
   */
  ChatPaddingEpoxyModelBuilder id(long id);

  ChatPaddingEpoxyModelBuilder id(long id1, long id2);

  ChatPaddingEpoxyModelBuilder id(CharSequence key);

  ChatPaddingEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  ChatPaddingEpoxyModelBuilder id(CharSequence key, long id);

  ChatPaddingEpoxyModelBuilder id(Number... ids);

  ChatPaddingEpoxyModelBuilder layout(int layoutRes);

  ChatPaddingEpoxyModelBuilder onBind(OnModelBoundListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModel.ChatPaddingEpoxyModelHolder> listener);

  ChatPaddingEpoxyModelBuilder onUnbind(OnModelUnboundListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModel.ChatPaddingEpoxyModelHolder> listener);

  ChatPaddingEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModel.ChatPaddingEpoxyModelHolder> listener);

  ChatPaddingEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatPaddingEpoxyModel_, ChatPaddingEpoxyModel.ChatPaddingEpoxyModelHolder> listener);

  ChatPaddingEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
