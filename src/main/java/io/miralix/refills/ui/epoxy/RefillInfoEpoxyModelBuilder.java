/*
 * Chainable builder contract for the refill-info row model, where each method sets one property
 * and returns the builder so calls can be joined. It covers identity through the id overloads,
 * layout, span size, bind, unbind and visibility listeners typed to RefillInfoEpoxyModel_ and its
 * holder, the refill data and a click listener for spannable text.
 */
package io.miralix.refills.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.refills.domain.RefillInfo;

public interface RefillInfoEpoxyModelBuilder {
  /**
   * Each id overload sets the model's identity, which Epoxy uses to match this row across list
   * updates.
   */
  RefillInfoEpoxyModelBuilder id(long id);

  RefillInfoEpoxyModelBuilder id(long id1, long id2);

  RefillInfoEpoxyModelBuilder id(CharSequence key);

  RefillInfoEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  RefillInfoEpoxyModelBuilder id(CharSequence key, long id);

  RefillInfoEpoxyModelBuilder id(Number... ids);

  RefillInfoEpoxyModelBuilder layout(int layoutRes);

  /**
   * The listener receives the concrete model and its holder after the view is bound.
   */
  RefillInfoEpoxyModelBuilder onBind(
      OnModelBoundListener<RefillInfoEpoxyModel_, RefillInfoEpoxyModel.RefillInfoEpoxyModelHolder> listener);

  RefillInfoEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<RefillInfoEpoxyModel_, RefillInfoEpoxyModel.RefillInfoEpoxyModelHolder> listener);

  RefillInfoEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RefillInfoEpoxyModel_, RefillInfoEpoxyModel.RefillInfoEpoxyModelHolder> listener);

  RefillInfoEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RefillInfoEpoxyModel_, RefillInfoEpoxyModel.RefillInfoEpoxyModelHolder> listener);

  RefillInfoEpoxyModelBuilder refillInfo(RefillInfo refillInfo);

  /**
   * The callback decides how many grid spans this row takes.
   */
  RefillInfoEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  RefillInfoEpoxyModelBuilder onSpannableClickListener(
      RefillInfoEpoxyModel.OnSpannableClickListener onSpannableClickListener);
}
