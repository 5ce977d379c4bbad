/*
 * Holds an extended network clinic record, but only its phone number is carried into the domain
 * type.
 */
package io.miralix.medicalrecords.data

import io.miralix.medicalrecords.domain.DomainVeterinaryClinicPhoneNumber

data class NetworkVeterinaryClinicExtraResponse(
    val id: String,
    val name: String,
    val city: String,
    val state: String,
    val lat: Float,
    val lng: Float,
    val source: String,
    val phone_number: String?,
) {
    /**
     * Id, name, city, state, coordinates and source are dropped here, and a null phone_number
     * stays null.
     */
    fun toDomain(): DomainVeterinaryClinicPhoneNumber {
        return DomainVeterinaryClinicPhoneNumber(
            phone_number,
        )
    }
}
