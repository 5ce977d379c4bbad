/*
 * Maps each network medication product to its domain form, keeping list order; an empty list gives
 * an empty list.
 */
@file:JvmName("NetworkMedicationProductKt")

package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainMedicationProduct

fun List<NetworkMedicationProduct>.toDomain(): List<DomainMedicationProduct> {
    return this.map { it.toDomain() }
}
