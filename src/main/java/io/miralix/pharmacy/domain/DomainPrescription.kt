/*
 * A prescription navigation entry, a RefillEntity typed PRESCRIPTION_NAV, whose item type picks
 * its title string and drawable resource ids.
 */
package io.miralix.pharmacy.domain

import io.miralix.R
import io.miralix.refills.domain.PrescriptionType
import io.miralix.refills.domain.RefillEntity

data class DomainPrescription(
        val type: RxUIItemType,
        val rxV2RefillFlow: Boolean = true
) : RefillEntity(PrescriptionType.PRESCRIPTION_NAV) {

    /**
     * This `when` covers every RxUIItemType value, so adding a value breaks compilation until a
     * branch is added here and in mainDrawable.
     */
    val mainTitle: Int get() {
        return when (type) {
            RxUIItemType.NEW_PRESCRIPTION -> R.string.rx_error_clinic_phone
            RxUIItemType.MX_RX_CHAT -> R.string.rx_full_form_prescription_clinic_location_hint
            RxUIItemType.REFILL_PRESCRIPTION -> R.string.rx_refill_existing_prescription
        }
    }

    /**
     * The id is recomputed from type on each read; NEW_PRESCRIPTION and REFILL_PRESCRIPTION map to
     * the same drawable.
     */
    val mainDrawable: Int get() {
        return when (type) {
            RxUIItemType.NEW_PRESCRIPTION -> R.drawable.ic_x_close_white
            RxUIItemType.MX_RX_CHAT -> R.drawable.img_progress_ellipse_0
            RxUIItemType.REFILL_PRESCRIPTION -> R.drawable.ic_x_close_white
        }
    }
}
