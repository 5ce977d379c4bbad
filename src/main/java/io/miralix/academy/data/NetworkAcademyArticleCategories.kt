/*
 * Maps each network article category to its domain form into a new ArrayList, keeping input order.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainArticleCategories

fun List<NetworkArticleCategories>.toDomain(): ArrayList<DomainArticleCategories> {
    val list = ArrayList<DomainArticleCategories>()
    for (item in this) {
        list.add(item.toDomain())
    }
    return list
}
