/*
 * Carries two independent boolean flags, one for new prescriptions and one for refills.
 */
package io.miralix.pharmacy.domain

data class DomainRxFeatureFlag (
    val rxV2NewPrescription: Boolean,
    val rxV2Refill: Boolean
)
