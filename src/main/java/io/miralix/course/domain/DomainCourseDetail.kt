/*
 * Course details as a HomeEntity; omitted optional fields default to empty text and an empty
 * lesson list, yet each may still be null.
 */
package io.miralix.course.domain

import io.miralix.course.data.NetworkLesson
import io.miralix.home.ui.HomeEntity

data class DomainCourseDetail(
    val id: Int,
    val userCourseId: Int,
    val title: String,
    val imageUrl: String,
    val description: String? = "",
    val startedAt: String? = "",
    val completedAt: String? = "",
    val lessons: List<NetworkLesson>? = listOf()
) : HomeEntity()
