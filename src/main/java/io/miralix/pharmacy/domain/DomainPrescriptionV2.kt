/*
 * Holds one prescription request in the form the repository returns after publishing or patching
 * it. Most fields may be null, but shippingState, status and updatedAt must always be given.
 */
package io.miralix.pharmacy.domain

/**
 * id and refills are Doubles, not integers. createdAt, group, petId and petName may be left out
 * when constructing one and then default to null.
 */
data class DomainPrescriptionV2(
        val id: Double,
        val clinicAddress: String?,
        val clinicGooglePlaceId: String?,
        val clinicName: String?,
        val clinicPhoneNumber: String?,
        val contactMethod: String?,
        val contactVetConsent: Boolean?,
        val createdAt: String? = null,
        val dosageForm: String?,
        val dosageSize: String?,
        val dosageUnits: String?,
        val email: String?,
        val expirationDate: String?,
        val issueDate: String?,
        val notificationOptIn: Boolean?,
        val otherMedication: String?,
        val phoneNumber: String?,
        val refills: Double?,
        val requestType: String?,
        val shippingState: String,
        val status: String,
        val updatedAt: String,
        val zendeskTicketId: Double?,
        val group: String? = null,
        val petId: String? = null,
        val petName: String? = null
)
