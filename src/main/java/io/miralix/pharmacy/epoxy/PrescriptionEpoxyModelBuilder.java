package io.miralix.pharmacy.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import io.miralix.pharmacy.domain.DomainPrescription;
import io.miralix.pharmacy.ui.OnPrescriptionItemSelection;

/**
 * Chainable setters for the prescription navigation row. Each one returns the builder, so controller
 * code can configure a row in one expression without naming the concrete model class.
 */
public interface PrescriptionEpoxyModelBuilder {
  PrescriptionEpoxyModelBuilder id(long id);

  PrescriptionEpoxyModelBuilder id(long id1, long id2);

  PrescriptionEpoxyModelBuilder id(CharSequence key);

  PrescriptionEpoxyModelBuilder id(CharSequence key1, CharSequence... keys);

  PrescriptionEpoxyModelBuilder id(CharSequence key, long id);

  PrescriptionEpoxyModelBuilder id(Number... ids);

  PrescriptionEpoxyModelBuilder layout(int layoutRes);

  /**
   * The listener types name PrescriptionEpoxyModel_, so callbacks receive the concrete model and its
   * holder.
   */
  PrescriptionEpoxyModelBuilder onBind(
      OnModelBoundListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModel.PrescriptionEpoxyModelHolder> listener);

  PrescriptionEpoxyModelBuilder onUnbind(
      OnModelUnboundListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModel.PrescriptionEpoxyModelHolder> listener);

  PrescriptionEpoxyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModel.PrescriptionEpoxyModelHolder> listener);

  PrescriptionEpoxyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PrescriptionEpoxyModel_, PrescriptionEpoxyModel.PrescriptionEpoxyModelHolder> listener);

  /**
   * Sets the row type shown by the row.
   */
  PrescriptionEpoxyModelBuilder domainPrescription(DomainPrescription domainPrescription);

  PrescriptionEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  PrescriptionEpoxyModelBuilder onPrescriptionItemSelection(
      OnPrescriptionItemSelection onPrescriptionItemSelection);
}
