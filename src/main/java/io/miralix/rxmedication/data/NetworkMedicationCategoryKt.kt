/*
 * Converts a list of network medication categories to domain categories element by element,
 * keeping their order.
 */
@file:JvmName("NetworkMedicationCategoryKt")

package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainMedicationCategory

fun List<NetworkMedicationCategory>.toDomain(): List<DomainMedicationCategory> {
    return this.map { it.toDomain() }
}
