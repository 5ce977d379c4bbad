package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainPrescriptionUpsell

/**
 * Converts each upsell in order. An empty list gives an empty list.
 */
fun List<NetworkPrescriptionUpsell>.toDomain(): List<DomainPrescriptionUpsell> {
    return map(NetworkPrescriptionUpsell::toDomain)
}
