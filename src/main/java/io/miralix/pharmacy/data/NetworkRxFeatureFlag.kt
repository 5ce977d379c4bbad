/*
 * Holds two snake_case booleans as received and maps them into DomainRxFeatureFlag.
 */
package io.miralix.pharmacy.data

import io.miralix.pharmacy.domain.DomainRxFeatureFlag

data class NetworkRxFeatureFlag(
    val rx_v2_new_prescription: Boolean,
    val rx_v2_refill: Boolean,
) {
    /**
     * Copies each flag unchanged, with no defaults applied.
     */
    fun toDomain(): DomainRxFeatureFlag = DomainRxFeatureFlag(
        rxV2NewPrescription = rx_v2_new_prescription,
        rxV2Refill = rx_v2_refill,
    )
}
