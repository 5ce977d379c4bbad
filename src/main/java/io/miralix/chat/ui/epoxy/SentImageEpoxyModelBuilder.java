/*
 * Declares the chainable setters for a sent-image row model, each returning the builder itself so
 * calls can chain. Listener types are bound to SentImageEpoxyModel_ and its holder, so a callback
 * receives the concrete model and holder.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.ImageSent;

/**
 * Generated file. Do not modify! */
public interface SentImageEpoxyModelBuilder {
  /**
   * The six id overloads accept numbers, text keys or mixes of them to identify the row.
   */
  SentImageEpoxyModelBuilder id(long id);

  SentImageEpoxyModelBuilder id(Number... ids);

  SentImageEpoxyModelBuilder id(long id1, long id2);

  SentImageEpoxyModelBuilder id(CharSequence key);

  SentImageEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  SentImageEpoxyModelBuilder id(CharSequence key1, long id2);

  SentImageEpoxyModelBuilder layout(int layoutRes);

  SentImageEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * Sets the sent image the row displays.
   */
  SentImageEpoxyModelBuilder sentImage(ImageSent sentImage);

  /**
   * Each of the four listener setters installs one callback for a stage of the row's life: bind,
   * unbind, or a change in visibility.
   */
  SentImageEpoxyModelBuilder onBind(
      OnModelBoundListener<SentImageEpoxyModel_, SentImageEpoxyModel.SentImageEpoxyModelHolder> onModelBoundListener);

  SentImageEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<SentImageEpoxyModel_, SentImageEpoxyModel.SentImageEpoxyModelHolder> onModelUnboundListener);

  SentImageEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SentImageEpoxyModel_, SentImageEpoxyModel.SentImageEpoxyModelHolder> onModelVisibilityStateChangedListener);

  SentImageEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SentImageEpoxyModel_, SentImageEpoxyModel.SentImageEpoxyModelHolder> onModelVisibilityChangedListener);
}
