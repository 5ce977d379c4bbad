/*
 * Callback receiving a tapped prescription row's type and its rxV2RefillFlow flag.
 */
package io.miralix.pharmacy.ui

import io.miralix.pharmacy.domain.RxUIItemType

interface OnPrescriptionItemSelection {
    fun onPrescriptionClick(rxUIItemType: RxUIItemType, rxV2RefillFlow: Boolean)
}
