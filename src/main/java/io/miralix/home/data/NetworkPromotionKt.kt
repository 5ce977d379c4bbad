package io.miralix.home.data

import io.miralix.home.domain.DomainPromotion

/**
 * Convert Network results to domain objects
 */
fun List<NetworkPromotion>.toDomain(): List<DomainPromotion> {
    // Keeps size and order of the input; empty input gives empty list.
    return map {
        it.toDomain()
    }
}
