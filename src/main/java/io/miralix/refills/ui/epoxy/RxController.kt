/*
 * Typed Epoxy controller that turns a list of RefillEntity rows into Epoxy models in list order.
 * Calling setData with a list triggers buildModels. For each row, refillType picks the model
 * builder, and the row is cast to the matching domain class. Each model gets its domain object and
 * one of the four listeners passed in at construction. A type that no branch matches adds no row.
 */
package io.miralix.refills.ui.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import io.miralix.common.randomEpoxyId
import io.miralix.pharmacy.domain.DomainPrescription
import io.miralix.pharmacy.epoxy.prescription
import io.miralix.pharmacy.ui.OnPrescriptionItemSelection
import io.miralix.refills.domain.DomainPrescriptionPreview
import io.miralix.refills.domain.DomainPrescriptionSubHeader
import io.miralix.refills.domain.PrescriptionType
import io.miralix.refills.domain.RefillEntity
import io.miralix.refills.domain.RefillInfo

class RxController(
    private val onPrescriptionItemSelection: OnPrescriptionItemSelection,
    private val onInfoIconClickListener: PrescriptionSubHeaderEpoxyModel.OnInfoIconClickListener,
    private val onPrescriptionPreviewListener: PrescriptionPreviewEpoxyModel.OnPrescriptionPreviewListener,
    private val onSpannableClickListener: RefillInfoEpoxyModel.OnSpannableClickListener
) : TypedEpoxyController<List<RefillEntity>>() {

    override fun buildModels(data: List<RefillEntity>) {
        data.forEach { row ->
            when (row.refillType) {
                PrescriptionType.PRESCRIPTION_PREVIEW -> {
                    // The as-cast throws ClassCastException if a row's refillType does not match
                    // its concrete class, so the type and the class must be kept in step.
                    val model = (row as DomainPrescriptionPreview)
                    prescriptionPreview {
                        // Epoxy needs ids to be unique within one build, so two previews or
                        // headers with the same title would collide.
                        id(model.title)
                        domainPrescriptionPreview(model)
                        onPrescriptionPreviewListener(onPrescriptionPreviewListener)
                    }
                }

                PrescriptionType.PRESCRIPTION_HEADER -> {
                    val model = (row as DomainPrescriptionSubHeader)
                    prescriptionSubHeader {
                        id(model.title)
                        prescriptionHeader(model)
                        onInfoIconClickListener(onInfoIconClickListener)
                    }
                }
                PrescriptionType.PRESCRIPTION_NAV -> {
                    val model = (row as DomainPrescription)
                    prescription {
                        // Prescriptions use mainTitle as their id, so this key must also be unique
                        // among rows.
                        id(model.mainTitle)
                        domainPrescription(model)
                        onPrescriptionItemSelection(onPrescriptionItemSelection)
                    }
                }
                PrescriptionType.REFILL_INFO -> {
                    val model = (row as RefillInfo)
                    refillInfo {
                        // A random id makes Epoxy treat the disclaimer as a new item on every
                        // build, so it is replaced rather than updated in place.
                        id(randomEpoxyId())
                        refillInfo(model)
                        onSpannableClickListener(onSpannableClickListener)
                    }
                }
                else -> {
                }

            }

        }
    }

}
