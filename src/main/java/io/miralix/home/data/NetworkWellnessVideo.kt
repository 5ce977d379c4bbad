/*
 * Holds a wellness video's id, url and external video id from the network and copies them
 * unchanged into the domain video.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainWellnessVideo

/**
 * Data Model for Wellness video item
 */
data class NetworkWellnessVideo(
    val id: Int,
    val url: String,
    val external_video_id: String
) {
    fun toDomain(): DomainWellnessVideo {
        return DomainWellnessVideo(id, url, external_video_id)
    }
}
