/*
 * Carries the fields of a prescription request; the companion supplies a blank starting instance
 * for callers to copy and fill.
 */
package io.miralix.pharmacy.data

data class NetworkPrescriptionRequest(
    val clinic_name: String,
    val shipping_state: String,
    val other_medication: String,
    val contact_method: String,
    val email: String?,
    val phone_number: String,
    val notification_opt_in: Boolean,
    val medication_id: Int
) {
    companion object {
        fun emptyPrescriptionRequest(): NetworkPrescriptionRequest {
            // Every string is empty, email is null, opt-in is false and medication id is 0.
            return NetworkPrescriptionRequest("", "", "", "", null, "", false, 0)
        }
    }
}
