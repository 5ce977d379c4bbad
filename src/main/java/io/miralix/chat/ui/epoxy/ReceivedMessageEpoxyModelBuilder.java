/*
 * Declares the chainable setters for configuring a ReceivedMessageEpoxyModel_. Every method
 * returns this builder type, so calls can be strung together. The listener setters use types bound
 * to ReceivedMessageEpoxyModel_ and its holder.
 */
package io.miralix.chat.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.chat.domain.messages.ReceivedMessage;

public interface ReceivedMessageEpoxyModelBuilder {
  ReceivedMessageEpoxyModelBuilder onBind(
      OnModelBoundListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> listener);

  ReceivedMessageEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> listener);

  ReceivedMessageEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> listener);

  ReceivedMessageEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ReceivedMessageEpoxyModel_, ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder> listener);

  /**
   * Sets the message payload the row displays.
   */
  ReceivedMessageEpoxyModelBuilder receivedMessage(ReceivedMessage receivedMessage);

  /**
   * Supplies the listener type nested in ReceivedMessageEpoxyModel, with the product-link behavior
   * defined there.
   */
  ReceivedMessageEpoxyModelBuilder onProductLinkListener(
      ReceivedMessageEpoxyModel.OnProductLinkListener onProductLinkListener);

  /**
   * The id overloads offer several ways to give a row its identity, whether from numbers, text
   * keys or a mix of both.
   */
  ReceivedMessageEpoxyModelBuilder id(long id);

  ReceivedMessageEpoxyModelBuilder id(long id1, long id2);

  ReceivedMessageEpoxyModelBuilder id(CharSequence key);

  ReceivedMessageEpoxyModelBuilder id(CharSequence key1, CharSequence... key2);

  ReceivedMessageEpoxyModelBuilder id(CharSequence key, long id);

  ReceivedMessageEpoxyModelBuilder id(Number... ids);

  ReceivedMessageEpoxyModelBuilder layout(int layoutRes);

  ReceivedMessageEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
