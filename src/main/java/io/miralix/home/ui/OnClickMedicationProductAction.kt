/*
 * Callback for a click on a medication product, receiving the product whose detail screen should
 * open.
 */
package io.miralix.home.ui

import io.miralix.rxmedication.domain.DomainMedicationProduct

interface OnClickMedicationProductAction {
    fun navigateToProductDetail(product: DomainMedicationProduct)
}
