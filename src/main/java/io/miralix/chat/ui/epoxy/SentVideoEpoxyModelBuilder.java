/*
 * Chainable setup contract for the sent-video row: id, layout, the four lifecycle listeners, span
 * size and the VideoSent the row shows. Each method returns the builder so calls chain, and
 * SentVideoEpoxyModel_ implements it with itself as the return type.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.VideoSent;

/**
 * Generated file. Do not modify!
 */
public interface SentVideoEpoxyModelBuilder {
  /**
   * Epoxy folds every id overload below into one long key that identifies this row from one build
   * to the next.
   */
  SentVideoEpoxyModelBuilder id(long id);

  SentVideoEpoxyModelBuilder id(long id1, long id2);

  SentVideoEpoxyModelBuilder id(CharSequence key);

  SentVideoEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SentVideoEpoxyModelBuilder id(CharSequence key, long id);

  SentVideoEpoxyModelBuilder id(Number... ids);

  SentVideoEpoxyModelBuilder layout(int layoutRes);

  SentVideoEpoxyModelBuilder onBind(OnModelBoundListener<SentVideoEpoxyModel_, SentVideoEpoxyModel.SentVideoEpoxyModelHolder> listener);

  SentVideoEpoxyModelBuilder onUnbind(OnModelUnboundListener<SentVideoEpoxyModel_, SentVideoEpoxyModel.SentVideoEpoxyModelHolder> listener);

  SentVideoEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SentVideoEpoxyModel_, SentVideoEpoxyModel.SentVideoEpoxyModelHolder> listener);

  SentVideoEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SentVideoEpoxyModel_, SentVideoEpoxyModel.SentVideoEpoxyModelHolder> listener);

  /**
   * Sets the video message; the implementing model includes it in equals and hashCode, so an
   * unequal new value makes Epoxy rebind the row.
   */
  SentVideoEpoxyModelBuilder videoSent(VideoSent videoSent);

  SentVideoEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
