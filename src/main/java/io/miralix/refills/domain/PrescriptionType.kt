/*
 * Tags each list entry kind so mixed entries can be told apart.
 */
package io.miralix.refills.domain

enum class PrescriptionType {
    PRESCRIPTION_NAV,
    PRESCRIPTION_HEADER,
    PRESCRIPTION_PREVIEW,
    REFILL_INFO
}
