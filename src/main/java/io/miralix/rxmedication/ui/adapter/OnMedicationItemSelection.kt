/*
 * Callbacks for a medication row: opening its details, or refilling it by product name.
 */
package io.miralix.rxmedication.ui.adapter

interface OnMedicationItemSelection {

    fun onDetailsClick(prescriptionId: String, productName: String)

    fun onRefillClick(productName: String)

}
