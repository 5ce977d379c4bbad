/*
 * Converts each network wellness category to its domain form in input order, returning a new
 * mutable ArrayList that is empty for empty input.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainEverydayWellnessCategory

/**
 * Convert Network results to domain objects
 */
fun List<NetworkEverydayWellnessCategory>.toDomain(): ArrayList<DomainEverydayWellnessCategory> {
    val categories = arrayListOf<DomainEverydayWellnessCategory>()
    forEach { item -> categories.add(item.toDomain()) }

    return categories
}
