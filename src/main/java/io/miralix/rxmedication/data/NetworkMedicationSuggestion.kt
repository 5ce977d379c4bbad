package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainMedicationSuggestion

/**
 * An item of the medication suggestions for a typed query.
 */
data class NetworkMedicationSuggestion(
    val medication_id: Int?,
    val medication_name: String
) {
    fun toDomain(): DomainMedicationSuggestion {
        return DomainMedicationSuggestion(
            medicationId = medication_id,
            medicationName = medication_name
        )
    }
}
