@file:JvmName("NetworkAddressKt")

package io.miralix.settings.data

import io.miralix.settings.domain.DomainAddress

/**
 * Converts each element in order; an empty list gives an empty list.
 */
fun List<NetworkAddress>.toDomain(): List<DomainAddress> {
    return map{(
            it.toDomain()
    )}
}
