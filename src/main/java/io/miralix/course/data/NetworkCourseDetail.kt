/*
 * Holds a course as received from the network and maps it field by field onto the domain model.
 */
package io.miralix.course.data

import io.miralix.course.domain.DomainCourseDetail

data class NetworkCourseDetail(
    val id: Int,
    val user_course_id: Int,
    val title: String,
    val image_url: String,
    val description: String,
    val started_at: String? = "",
    val completed_at: String? = "",
    val lessons: List<NetworkLesson>
) {
    /**
     * Lessons are handed over as the NetworkLesson list itself, not converted to DomainLesson.
     */
    fun toDomain() = DomainCourseDetail(
        id,
        user_course_id,
        title,
        image_url,
        description,
        started_at,
        completed_at,
        lessons
    )
}
