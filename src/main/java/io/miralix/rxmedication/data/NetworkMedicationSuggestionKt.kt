@file:JvmName("NetworkMedicationSuggestionKt")

package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainMedicationSuggestion

fun List<NetworkMedicationSuggestion>.toDomain(): List<DomainMedicationSuggestion> {
    // Keeps element order; an empty list maps to an empty list.
    return this.map { it.toDomain() }
}
