/*
 * Holds one wellness category from the network and copies its category and text unchanged into the
 * domain type.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainEverydayWellnessCategory

data class NetworkEverydayWellnessCategory(
    val category: String,
    val text: String
) {
    fun toDomain() : DomainEverydayWellnessCategory {
        return DomainEverydayWellnessCategory(category, text)
    }
}
