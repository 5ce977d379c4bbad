/*
 * Chainable setup contract for the row that offers to start a video consult. Beyond id, layout,
 * the four lifecycle listeners and span size, it takes the DomainVideoChatReceived message to show
 * and a click listener of the type declared inside
 * MessagesAdapter.VideoChatReceivedMessageViewHolder. Each method returns the builder, so one
 * expression can configure the whole row.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.DomainVideoChatReceived;
import io.miralix.chat.ui.MessagesAdapter;

/**
 * Generated file. Do not modify!
 */
public interface StartVideoConsultEpoxyModelBuilder {
  /**
   * Epoxy folds every id form into one long key that matches this row across builds.
   */
  StartVideoConsultEpoxyModelBuilder id(long id);

  StartVideoConsultEpoxyModelBuilder id(long id1, long id2);

  StartVideoConsultEpoxyModelBuilder id(CharSequence key);

  StartVideoConsultEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  StartVideoConsultEpoxyModelBuilder id(CharSequence key, long id);

  StartVideoConsultEpoxyModelBuilder id(Number... ids);

  StartVideoConsultEpoxyModelBuilder layout(int layoutRes);

  StartVideoConsultEpoxyModelBuilder onBind(OnModelBoundListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> listener);

  StartVideoConsultEpoxyModelBuilder onUnbind(OnModelUnboundListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> listener);

  StartVideoConsultEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> listener);

  StartVideoConsultEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<StartVideoConsultEpoxyModel_, StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder> listener);

  StartVideoConsultEpoxyModelBuilder domainVideoChatReceived(DomainVideoChatReceived domainVideoChatReceived);

  /**
   * Handler for the row's start-video click; a handler written for MessagesAdapter's view holder
   * fits here unchanged.
   */
  StartVideoConsultEpoxyModelBuilder onStartVideoClickListener(MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener onStartVideoClickListener);

  StartVideoConsultEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
