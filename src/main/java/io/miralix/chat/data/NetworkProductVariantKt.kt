/*
 * Converts each variant to its domain form and collects the results in a LinkedList in input
 * order. Empty input gives an empty list.
 */
@file:JvmName("NetworkProductVariantKt")

package io.miralix.chat.data

import io.miralix.chat.domain.DomainProductVariant
import java.util.LinkedList

fun List<NetworkProductVariant>.toDomain(): List<DomainProductVariant> {
    var list = LinkedList<DomainProductVariant>()
    for (variant in this) {
        list.add(variant.toDomain())
    }
    return list
}
