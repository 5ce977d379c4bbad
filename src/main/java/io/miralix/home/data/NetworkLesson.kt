/*
 * Carries lesson totals from the network: overall, article and video counts.
 */
package io.miralix.home.data

data class NetworkLesson(
    val count: Int,
    val article_count: Int,
    val video_count: Int,
)
