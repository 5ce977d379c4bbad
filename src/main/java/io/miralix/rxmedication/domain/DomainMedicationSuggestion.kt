/*
 * Medication suggestion with an optional id and a name.
 */
package io.miralix.rxmedication.domain

data class DomainMedicationSuggestion(
    val medicationId: Int?,
    val medicationName: String
) {
    companion object {
        /**
         * Builds the Other entry with medicationId 0, not null.
         */
        fun defaultOtherMedication(): DomainMedicationSuggestion = DomainMedicationSuggestion(
            medicationId = 0,
            medicationName = "Other"
        )
    }
}
