/*
 * Holds one course as the network sends it, with snake_case fields, and converts it, or a list of
 * them, into domain courses. Nullable fields stay null, and the lessons value is passed on as-is
 * with no conversion of its own.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainAcademyCourse

data class NetworkAcademyCourse(
        val id: Int,
        val user_course_id: Int,
        val title: String,
        val image_url: String?,
        val started_at: String?,
        val completed_at: String?,
        val percent_complete: Int?,
        val lessons: NetworkAcademyLesson
){
    fun toDomain(): DomainAcademyCourse {
        return DomainAcademyCourse(
                id = id,
                userCourseId = user_course_id,
                title = title,
                imageUrl = this.image_url,
                startedAt = started_at,
                completedAt = completed_at,
                percentComplete = percent_complete,
                lessons = lessons
        )
    }
}
/**
 * Builds a fresh list in input order, so an empty input gives an empty list.
 */
fun List<NetworkAcademyCourse>.toDomain(): List<DomainAcademyCourse> {
    val list = ArrayList<DomainAcademyCourse>()
    for (item: NetworkAcademyCourse in this) {
        list.add(item.toDomain())
    }
    return list
}
