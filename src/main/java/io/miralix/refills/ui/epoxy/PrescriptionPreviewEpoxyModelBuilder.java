package io.miralix.refills.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.refills.domain.DomainPrescriptionPreview;

/**
 * Chainable setters for the prescription request card. Each one returns the builder, so controller
 * code can configure a card in one expression without naming the concrete model class.
 */
public interface PrescriptionPreviewEpoxyModelBuilder {
  PrescriptionPreviewEpoxyModelBuilder id(long id);

  PrescriptionPreviewEpoxyModelBuilder id(long id1, long id2);

  PrescriptionPreviewEpoxyModelBuilder id(CharSequence key);

  PrescriptionPreviewEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  PrescriptionPreviewEpoxyModelBuilder id(CharSequence key, long id);

  PrescriptionPreviewEpoxyModelBuilder id(Number... ids);

  PrescriptionPreviewEpoxyModelBuilder layout(int layoutRes);

  /**
   * The listener types name PrescriptionPreviewEpoxyModel_, so callbacks receive the concrete model and its
   * holder.
   */
  PrescriptionPreviewEpoxyModelBuilder onBind(
      OnModelBoundListener<PrescriptionPreviewEpoxyModel_, PrescriptionPreviewEpoxyModel.PrescriptionPreviewEpoxyModelHolder> listener);

  PrescriptionPreviewEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<PrescriptionPreviewEpoxyModel_, PrescriptionPreviewEpoxyModel.PrescriptionPreviewEpoxyModelHolder> listener);

  PrescriptionPreviewEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PrescriptionPreviewEpoxyModel_, PrescriptionPreviewEpoxyModel.PrescriptionPreviewEpoxyModelHolder> listener);

  PrescriptionPreviewEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PrescriptionPreviewEpoxyModel_, PrescriptionPreviewEpoxyModel.PrescriptionPreviewEpoxyModelHolder> listener);

  /**
   * Sets the prescription request shown by the card.
   */
  PrescriptionPreviewEpoxyModelBuilder domainPrescriptionPreview(DomainPrescriptionPreview domainPrescriptionPreview);

  PrescriptionPreviewEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  PrescriptionPreviewEpoxyModelBuilder onPrescriptionPreviewListener(
      PrescriptionPreviewEpoxyModel.OnPrescriptionPreviewListener onPrescriptionPreviewListener);
}
