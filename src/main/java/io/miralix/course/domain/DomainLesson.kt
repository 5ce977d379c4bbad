/*
 * One lesson entry as a HomeEntity; completedAt defaults to empty but is nullable.
 */
package io.miralix.course.domain

import io.miralix.home.ui.HomeEntity

data class DomainLesson(
    val id: Int,
    val userLessonId: Int,
    val position: Int,
    val title: String,
    val completedAt: String? = ""
) : HomeEntity()
