/*
 * Declares the chainable setter surface for the received-image message model; every method returns
 * the builder, so configuration can be written as one chain. The listener parameters are typed to
 * ReceivedImageEpoxyModel_ and its holder, which ties callbacks to that concrete model.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.ImageReceived;

public interface ReceivedImageEpoxyModelBuilder {
  ReceivedImageEpoxyModelBuilder id(long id);

  ReceivedImageEpoxyModelBuilder id(long id1, long id2);

  ReceivedImageEpoxyModelBuilder id(CharSequence key);

  ReceivedImageEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  ReceivedImageEpoxyModelBuilder id(CharSequence key, long id);

  ReceivedImageEpoxyModelBuilder id(Number... ids);

  ReceivedImageEpoxyModelBuilder layout(int layoutRes);

  /**
   * This bound callback receives the concrete model, its holder and the position whenever a row is
   * bound.
   */
  ReceivedImageEpoxyModelBuilder onBind(
      OnModelBoundListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModel.ReceivedImageEpoxyModelHolder> listener);

  ReceivedImageEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModel.ReceivedImageEpoxyModelHolder> listener);

  ReceivedImageEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModel.ReceivedImageEpoxyModelHolder> listener);

  ReceivedImageEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ReceivedImageEpoxyModel_, ReceivedImageEpoxyModel.ReceivedImageEpoxyModelHolder> listener);

  ReceivedImageEpoxyModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Sets the received-image message the row displays.
   */
  ReceivedImageEpoxyModelBuilder imageReceived(ImageReceived imageReceived);
}
