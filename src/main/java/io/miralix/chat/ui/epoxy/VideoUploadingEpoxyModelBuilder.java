/*
 * Declares the chainable setters for the video-uploading model: ids from numbers or text keys, a
 * layout resource, a span size override, and listeners for bind, unbind and visibility changes
 * typed with that model and its holder. Each returns the builder so calls can be chained.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface VideoUploadingEpoxyModelBuilder {
  VideoUploadingEpoxyModelBuilder id(long id);

  VideoUploadingEpoxyModelBuilder id(long id1, long id2);

  VideoUploadingEpoxyModelBuilder id(CharSequence key);

  VideoUploadingEpoxyModelBuilder id(CharSequence key1, long id1);

  VideoUploadingEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

  VideoUploadingEpoxyModelBuilder id(Number... ids);

  VideoUploadingEpoxyModelBuilder layout(int layoutRes);

  /**
   * The listener receives the concrete uploading model and its holder, not the base model type.
   */
  VideoUploadingEpoxyModelBuilder onBind(
      OnModelBoundListener<VideoUploadingEpoxyModel_, VideoUploadingEpoxyModel.VideoUploadingEpoxyModelHolder> listener);

  VideoUploadingEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<VideoUploadingEpoxyModel_, VideoUploadingEpoxyModel.VideoUploadingEpoxyModelHolder> listener);

  VideoUploadingEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VideoUploadingEpoxyModel_, VideoUploadingEpoxyModel.VideoUploadingEpoxyModelHolder> listener);

  VideoUploadingEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<VideoUploadingEpoxyModel_, VideoUploadingEpoxyModel.VideoUploadingEpoxyModelHolder> listener);

  /**
   * The callback decides how many grid columns the item spans.
   */
  VideoUploadingEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeBuilder);
}
