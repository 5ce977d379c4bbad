/*
 * Maps each network modal option to its domain form and keeps the list order.
 */
@file:JvmName("NetworkModalOptionKt")

package io.miralix.chat.data

import io.miralix.chat.domain.DomainModalOption

fun List<NetworkModalOption>.toDomain(): List<DomainModalOption> {
    return map { it.toDomain() }
}
