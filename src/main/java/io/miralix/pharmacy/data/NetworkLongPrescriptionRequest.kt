/*
 * Carries a long-form prescription request as one immutable value; the companion supplies a blank
 * instance that callers can fill field by field through copy.
 */
package io.miralix.pharmacy.data

/**
 * Email is the only nullable field, so every other absent value has to be given as an empty
 * string, zero or false.
 */
data class NetworkLongPrescriptionRequest(
    val clinic_name: String,
    val shipping_state: String,
    val other_medication: String,
    val contact_method: String,
    val email: String?,
    val phone_number: String,
    val notification_opt_in: Boolean,
    val medication_id: Int,
    val dosage_size: String,
    val dosage_units: String,
    val dosage_form: String,
    val issue_date: String,
    val expiration_date: String,
    val refills: Int,
    val clinic_phone_number: String,
    val clinic_address: String,
    val clinic_google_place_id: String,
    val contact_vet_consent: Boolean,
    val reuse_clinic_info_consent: Boolean
) {

    companion object {
        /**
         * Strings start empty, email null, booleans false and numbers 0, so an unfilled request
         * carries medication_id 0 and refills 0.
         */
        fun emptyPrescriptionRequest() = NetworkLongPrescriptionRequest(
            clinic_name = "",
            shipping_state = "",
            other_medication = "",
            contact_method = "",
            email = null,
            phone_number = "",
            notification_opt_in = false,
            medication_id = 0,
            dosage_size = "",
            dosage_units = "",
            dosage_form = "",
            issue_date = "",
            expiration_date = "",
            refills = 0,
            clinic_phone_number = "",
            clinic_address = "",
            clinic_google_place_id = "",
            contact_vet_consent = false,
            reuse_clinic_info_consent = false
        )
    }
}
