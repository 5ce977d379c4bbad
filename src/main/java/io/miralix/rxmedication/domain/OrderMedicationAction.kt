/*
 * Declares two constants, REQUEST_MEDICATION and RECOMMENDATIONS, carrying no data or behavior.
 */
package io.miralix.rxmedication.domain

enum class OrderMedicationAction {
    REQUEST_MEDICATION,
    RECOMMENDATIONS
}
