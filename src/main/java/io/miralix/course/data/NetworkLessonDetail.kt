/*
 * Holds a lesson's network fields and converts them to the domain model, turning the content_type
 * string into an enum value.
 */
package io.miralix.course.data

import io.miralix.course.domain.DomainLessonContentType
import io.miralix.course.domain.DomainLessonDetail
import java.util.Locale

data class NetworkLessonDetail(
    val id: Int,
    val user_course_id: Int,
    val image_url: String,
    val video_url: String? = "",
    val title: String,
    val body: String,
    val content_type: String,
    val duration_in_minutes: String? = "",
    val completed_at: String?
) {
    /**
     * content_type is upper-cased with Locale.ROOT before valueOf, so "text" would match a
     * constant named TEXT; a string matching no constant makes valueOf throw
     * IllegalArgumentException.
     */
    fun toDomain() = DomainLessonDetail(
        id,
        user_course_id,
        image_url,
        video_url,
        title,
        body,
        DomainLessonContentType.valueOf(content_type.uppercase(Locale.ROOT)),
        duration_in_minutes,
        completed_at
    )
}
