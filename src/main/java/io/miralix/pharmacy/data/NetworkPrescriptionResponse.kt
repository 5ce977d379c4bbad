package io.miralix.pharmacy.data

import io.miralix.common.capitalizeWords
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.refills.domain.DomainPrescriptionPreview
import io.miralix.utils.fuzzyDateToLong
import io.miralix.utils.hasPassed3Days

/**
 * Only id, dosage_units, shipping_state, status and updated_at have no defaults, so dosage_units
 * must be passed explicitly even when it is null.
 */
data class NetworkPrescriptionResponse(
    val id: Double,
    val clinic_address: String? = null,
    val clinic_google_place_id: String? = null,
    val clinic_name: String? = null,
    val clinic_phone_number: String? = null,
    val contact_method: String? = null,
    val contact_vet_consent: Boolean? = null,
    val created_at: String? = null,
    val dosage_form: String? = null,
    val dosage_size: String? = null,
    val dosage_units: String?,
    val email: String? = null,
    val expiration_date: String? = null,
    val issue_date: String? = null,
    val notification_opt_in: Boolean? = null,
    val other_medication: String? = null,
    val phone_number: String? = null,
    val refills: Double? = null,
    val request_type: String? = null,
    val shipping_state: String,
    val status: String,
    val updated_at: String,
    val zendesk_ticket_id: Double? = null,
    val group_name: String? = null,
    val pet_id: String? = null,
    val pet_name: String? = null
) {
    /**
     * Only the three dosage fields turn an empty string into null; every other field passes
     * through unchanged, including empty strings.
     */
    fun toDomain() = DomainPrescriptionV2(
        id = id,
        clinicAddress = clinic_address,
        clinicGooglePlaceId = clinic_google_place_id,
        clinicName = clinic_name,
        clinicPhoneNumber = clinic_phone_number,
        contactMethod = contact_method,
        contactVetConsent = contact_vet_consent,
        createdAt = created_at,
        dosageForm = if (dosage_form.isNullOrEmpty()) null else dosage_form,
        dosageSize = if (dosage_size.isNullOrEmpty()) null else dosage_size,
        dosageUnits = if (dosage_units.isNullOrEmpty()) null else dosage_units,
        email = email,
        expirationDate = expiration_date,
        issueDate = issue_date,
        notificationOptIn = notification_opt_in,
        otherMedication = other_medication,
        phoneNumber = phone_number,
        refills = refills,
        requestType = request_type,
        shippingState = shipping_state ,
        status = status,
        updatedAt = updated_at,
        zendeskTicketId = zendesk_ticket_id,
        petId = pet_id,
        petName = pet_name,
        group = group_name,
    )

    /**
     * Missing values get defaults. Refills of 2.7 give "2 refills left" with refillEmpty false,
     * while null refills give "0 refills left" with refillEmpty true. An updatedAt that
     * fuzzyDateToLong cannot give becomes 0.
     */
    fun toDomainPreview() = DomainPrescriptionPreview(
        title = (other_medication ?: "").capitalizeWords(),
        refillMessage = "${refills?.toInt() ?: 0} $REFILL_SUFFIX",
        refillEmpty = (refills?.toInt() ?: 0) == 0,
        isNew = isNew(),
        group = group_name ?: "waiting_for_approval",
        id = id,
        petId = pet_id ?: "",
        updatedAt = updated_at.fuzzyDateToLong() ?: 0L,
        medication = other_medication ?: "",
        state = shipping_state,
        )

    /**
     * A null group counts as waiting_for_approval, so it and not_approved are never new; any other
     * group is new until hasPassed3Days reports true for updated_at.
     */
    private fun isNew() = (group_name ?: "waiting_for_approval") != "waiting_for_approval" && group_name != "not_approved" && !updated_at.hasPassed3Days()
}
