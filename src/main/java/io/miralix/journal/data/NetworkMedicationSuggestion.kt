package io.miralix.journal.data

import io.miralix.journal.domain.DomainMedicationSuggestion

/**
 * Keeps input order; an empty list maps to an empty list.
 */
fun List<NetworkMedicationSuggestion>.toDomain(): List<DomainMedicationSuggestion> {
    val list = mutableListOf<DomainMedicationSuggestion>()
    forEach { it ->
        list.add(it.toDomain())
    }
    return list
}
