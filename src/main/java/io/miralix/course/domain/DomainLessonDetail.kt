/*
 * Lesson content as a HomeEntity; completedAt must be passed explicitly, possibly null, while
 * media URLs and duration default to empty.
 */
package io.miralix.course.domain

import io.miralix.home.ui.HomeEntity

data class DomainLessonDetail(
    val id: Int,
    val userCourseId: Int,
    val imageUrl: String? = "",
    val videoUrl: String? = "",
    val title: String,
    val body: String,
    val contentType: DomainLessonContentType,
    val durationInMinutes: String? = "",
    val completedAt: String?
) : HomeEntity()
