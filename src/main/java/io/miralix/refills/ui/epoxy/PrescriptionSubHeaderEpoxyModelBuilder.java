package io.miralix.refills.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.refills.domain.DomainPrescriptionSubHeader;

/**
 * Chainable setters for the prescription sub-header row. Each one returns the builder, so controller
 * code can configure a row in one expression without naming the concrete model class.
 */
public interface PrescriptionSubHeaderEpoxyModelBuilder {
  PrescriptionSubHeaderEpoxyModelBuilder id(long id);

  PrescriptionSubHeaderEpoxyModelBuilder id(long id1, long id2);

  PrescriptionSubHeaderEpoxyModelBuilder id(CharSequence key);

  PrescriptionSubHeaderEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  PrescriptionSubHeaderEpoxyModelBuilder id(CharSequence key, long id);

  PrescriptionSubHeaderEpoxyModelBuilder id(Number... ids);

  PrescriptionSubHeaderEpoxyModelBuilder layout(int layoutRes);

  /**
   * The listener types name PrescriptionSubHeaderEpoxyModel_, so callbacks receive the concrete model and its
   * holder.
   */
  PrescriptionSubHeaderEpoxyModelBuilder onBind(
      OnModelBoundListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModel.PrescriptionSubHeaderEpoxyModelHolder> listener);

  PrescriptionSubHeaderEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModel.PrescriptionSubHeaderEpoxyModelHolder> listener);

  PrescriptionSubHeaderEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModel.PrescriptionSubHeaderEpoxyModelHolder> listener);

  PrescriptionSubHeaderEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PrescriptionSubHeaderEpoxyModel_, PrescriptionSubHeaderEpoxyModel.PrescriptionSubHeaderEpoxyModelHolder> listener);

  /**
   * Sets the header shown by the row.
   */
  PrescriptionSubHeaderEpoxyModelBuilder prescriptionHeader(DomainPrescriptionSubHeader prescriptionHeader);

  PrescriptionSubHeaderEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  PrescriptionSubHeaderEpoxyModelBuilder onInfoIconClickListener(
      PrescriptionSubHeaderEpoxyModel.OnInfoIconClickListener onInfoIconClickListener);
}
