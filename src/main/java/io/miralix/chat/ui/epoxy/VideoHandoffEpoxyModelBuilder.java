/*
 * Fluent setter contract for the video handoff row model. Each method sets one model attribute or
 * listener and returns the builder, so calls chain in a single expression. The id overloads,
 * layout and spanSizeOverride pass to the base EpoxyModel settings. domainVideoHandoff and
 * onSwitchChatClickListener carry the row's data and its tap callback. The listener types are
 * parameterised on VideoHandoffEpoxyModel_ and its holder, so callbacks receive the concrete
 * model.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.DomainVideoHandoff;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
public interface VideoHandoffEpoxyModelBuilder {
  VideoHandoffEpoxyModelBuilder id(long id);

  VideoHandoffEpoxyModelBuilder id(long id1, long id2);

  VideoHandoffEpoxyModelBuilder id(CharSequence key);

  /**
   * Several text keys together form one id, so rows keyed by compound values can stay apart
   * without building a joined string.
   */
  VideoHandoffEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  VideoHandoffEpoxyModelBuilder id(CharSequence key, long id);

  VideoHandoffEpoxyModelBuilder id(Number... ids);

  VideoHandoffEpoxyModelBuilder layout(int layoutRes);

  VideoHandoffEpoxyModelBuilder onBind(OnModelBoundListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModel.VideoHandoffEpoxyModelHolder> listener);

  VideoHandoffEpoxyModelBuilder onUnbind(OnModelUnboundListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModel.VideoHandoffEpoxyModelHolder> listener);

  VideoHandoffEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModel.VideoHandoffEpoxyModelHolder> listener);

  VideoHandoffEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<VideoHandoffEpoxyModel_, VideoHandoffEpoxyModel.VideoHandoffEpoxyModelHolder> listener);

  /**
   * The row's content; changing it makes the model differ from its previous state.
   */
  VideoHandoffEpoxyModelBuilder domainVideoHandoff(DomainVideoHandoff domainVideoHandoff);

  VideoHandoffEpoxyModelBuilder onSwitchChatClickListener(MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener onSwitchChatClickListener);

  VideoHandoffEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
