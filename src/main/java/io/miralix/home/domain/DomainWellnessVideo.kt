/*
 * Describes one wellness video by its id, URL and video id, as an everyday wellness entity rather
 * than a home entity.
 */
package io.miralix.home.domain

import io.miralix.everydaywellness.ui.EverydayWellnessEntity

data class DomainWellnessVideo(
    val id: Int,
    val videoUrl: String,
    val youtubeVideoId: String,
) : EverydayWellnessEntity()
