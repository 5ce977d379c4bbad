/*
 * Holds a course from the network and copies it into the home-screen domain model, passing lessons
 * through unconverted.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainHomeCourse

/**
 * Defaults apply only when an argument is omitted; an explicit null stays null.
 */
data class NetworkCourse(
    val id: Int,
    val title: String,
    val image_url: String? = "",
    val started_at: String? = "",
    val completed_at: String? = "",
    val category_tags: List<String>? = emptyList(),
    val percent_complete: Int? = 0,
    val lessons: NetworkLesson
) {
    fun toDomain() =
        DomainHomeCourse(
            id,
            title,
            image_url,
            started_at,
            completed_at,
            category_tags,
            percent_complete,
            lessons
        )
}
