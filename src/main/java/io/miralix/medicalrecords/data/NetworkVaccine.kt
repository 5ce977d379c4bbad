/*
 * Holds a vaccine record in its network form, where most fields may be null, and converts it to
 * DomainVaccine. The list extension maps each element in order.
 */
package io.miralix.medicalrecords.data

import io.miralix.medicalrecords.domain.DomainVaccine

data class NetworkVaccine(
    val id: Int,
    val administered_at: String,
    val administered_by: String?,
    val created_at: String,
    val duration: String?,
    val name: String?,
    val next_due_at: String?
){
    /**
     * The arguments are positional, so the null values pass through unchanged in constructor
     * order.
     */
    fun toDomain(): DomainVaccine {
        return DomainVaccine(id, administered_at, administered_by, created_at, duration, name, next_due_at)
    }
}

fun List<NetworkVaccine>.toDomain(): List<DomainVaccine> = map(NetworkVaccine::toDomain)
