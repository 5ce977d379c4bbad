/*
 * A medication suggestion whose id may be null; defaultOtherMedication builds the "Other" entry
 * with id 0.
 */
package io.miralix.journal.domain

data class DomainMedicationSuggestion(
	val medicationId: Int?,
	val medicationName: String,
) {
	companion object {
		fun defaultOtherMedication() = DomainMedicationSuggestion(
			medicationId = 0,
			medicationName = "Other"
		)
	}
}
