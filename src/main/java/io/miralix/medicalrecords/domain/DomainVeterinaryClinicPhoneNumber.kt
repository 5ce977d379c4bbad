/*
 * Wraps a single nullable clinic phone number string.
 */
package io.miralix.medicalrecords.domain

data class DomainVeterinaryClinicPhoneNumber(
        val phoneNumber: String?
)
