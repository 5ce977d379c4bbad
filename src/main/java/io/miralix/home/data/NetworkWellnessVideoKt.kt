/*
 * Converts network wellness videos to domain videos, keeping input order.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainWellnessVideo

/**
 * Convert Network results to domain objects
 */
fun List<NetworkWellnessVideo>.toDomain(): List<DomainWellnessVideo> {
    val videos = arrayListOf<DomainWellnessVideo>()
    for (item in this) {
        videos.add(item.toDomain())
    }
    // toList copies the working ArrayList, so callers get a separate List.
    return videos.toList()
}
