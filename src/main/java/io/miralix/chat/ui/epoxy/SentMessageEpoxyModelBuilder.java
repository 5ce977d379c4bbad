/*
 * Declares the chainable setters a caller uses to set up a sent-text-message row before adding it
 * to a controller. SentMessageEpoxyModel_ implements each one and returns itself, so the calls can
 * be strung together.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.MessageSent;

public interface SentMessageEpoxyModelBuilder {
  SentMessageEpoxyModelBuilder layout(int layoutRes);

  /**
   * Sets the MessageSent the row shows. In the implementation this counts as a mutation and
   * changes equality.
   */
  SentMessageEpoxyModelBuilder sentMessage(MessageSent sentMessage);

  /**
   * The listener types name SentMessageEpoxyModel_, so callbacks receive the concrete model and
   * its holder.
   */
  SentMessageEpoxyModelBuilder onBind(
      OnModelBoundListener<SentMessageEpoxyModel_, SentMessageEpoxyModel.SentMessageEpoxyModelHolder> onModelBoundListener);

  SentMessageEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<SentMessageEpoxyModel_, SentMessageEpoxyModel.SentMessageEpoxyModelHolder> onModelUnboundListener);

  SentMessageEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SentMessageEpoxyModel_, SentMessageEpoxyModel.SentMessageEpoxyModelHolder> onModelVisibilityStateChangedListener);

  SentMessageEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SentMessageEpoxyModel_, SentMessageEpoxyModel.SentMessageEpoxyModelHolder> onModelVisibilityChangedListener);

  /**
   * These overloads set the id the controller uses to match this row across list rebuilds.
   */
  SentMessageEpoxyModelBuilder id(long id);

  SentMessageEpoxyModelBuilder id(CharSequence key);

  SentMessageEpoxyModelBuilder id(long key1, long key2);

  SentMessageEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  SentMessageEpoxyModelBuilder id(CharSequence key, long id);

  SentMessageEpoxyModelBuilder id(Number... ids);

  SentMessageEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback callback);
}
