/*
 * Maps each network featured content item to its domain form, keeping input order.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainFeaturedContent

fun List<NetworkFeaturedContent>.toDomain(): List<DomainFeaturedContent> {
    val list = ArrayList<DomainFeaturedContent>()
    for (item in this) {
        list.add(item.toDomain())
    }
    return list
}
