/*
 * Holds one upsell question with its answer and a selection flag, unselected by default.
 */
package io.miralix.rxmedication.domain

data class DomainPrescriptionUpsell(
    val question: String,
    val answer: String,
    val isSelected: Boolean = false
)
