/*
 * Wraps one NetworkLongPrescriptionRequest under a prescription_request field for the repository's
 * upload and patch calls.
 */
package io.miralix.pharmacy.data

data class ParentPrescriptionRequest(
    val prescription_request: NetworkLongPrescriptionRequest
)
