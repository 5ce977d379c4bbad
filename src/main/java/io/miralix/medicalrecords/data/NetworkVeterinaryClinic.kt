/*
 * Carries one veterinary clinic record from the network layer and maps it to the domain clinic
 * type.
 */
package io.miralix.medicalrecords.data

import io.miralix.medicalrecords.domain.DomainVeterinaryClinic

data class NetworkVeterinaryClinic(
    val id: String,
    val name: String?,
    val streetAddress: String?,
    val city: String?,
    val state: String?,
    val zip: String?
) {
    /**
     * Fields pass positionally in declaration order, and any null field stays null in the domain
     * object.
     */
    fun toDomain(): DomainVeterinaryClinic {
        return DomainVeterinaryClinic(
            id,
            name,
            streetAddress,
            city,
            state,
            zip,
        )
    }
}
