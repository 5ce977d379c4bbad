/*
 * Holds three lesson counts that a course passes unchanged into its domain form.
 */
package io.miralix.academy.data

data class NetworkAcademyLesson(
        val count: Int,
        val article_count: Int,
        val video_count: Int
)
