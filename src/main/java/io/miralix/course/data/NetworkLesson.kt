/*
 * Holds one lesson from the network and copies every field unchanged into a DomainLesson.
 */
package io.miralix.course.data

import io.miralix.course.domain.DomainLesson

data class NetworkLesson(
    val id: Int,
    val user_lesson_id: Int,
    val position: Int,
    val title: String,
    val completed_at: String? = ""
) {
    fun toDomain() = DomainLesson(id, user_lesson_id, position, title, completed_at)
}
