/*
 * Maps medication suggestions to domain objects and keeps a null id as null.
 */
package io.miralix.journal.data

import io.miralix.journal.domain.DomainMedicationSuggestion

/**
 * One item of GET /v2/medications/suggestions/.
 */
data class NetworkMedicationSuggestion(
    val id: Int?,
    val name: String
) {
    fun toDomain() = DomainMedicationSuggestion(
        medicationId = id,
        medicationName = name
    )
}

/**
 * Builds a new list in the same order with one domain item per suggestion, so an empty input gives
 * an empty list.
 */
fun List<NetworkMedicationSuggestion>.toDomain(): List<DomainMedicationSuggestion> {
    val list = mutableListOf<DomainMedicationSuggestion>()
    forEach { it ->
        list.add(it.toDomain())
    }
    return list
}
