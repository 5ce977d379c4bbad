package io.miralix.everydaywellness.data

import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy

data class NetworkEverydayWellnessAcademy (
        val id: Int,
        val type: String?,
        val image_url: String?,
        val title: String,
        val author: String?,
        val lesson_count: String?,
        val course_id: Int?
){
    /**
     * "lesson" gives 2, "course" gives 3, and "article", any other string or a null type give 1.
     * Matching is exact and case-sensitive, so "Lesson" yields 1.
     */
    private fun contentTypeView(): Int {

        return when {
            type.equals("lesson") -> 2
            type.equals("course") -> 3
            type.equals("article") -> 1

            else -> 1

        }
    }

    fun toDomain(): DomainEverydayWellnessAcademy {
        return DomainEverydayWellnessAcademy(
            id,
            type,
            image_url,
            title,
            author,
            lesson_count,
            course_id,
            contentTypeView())
    }
}
