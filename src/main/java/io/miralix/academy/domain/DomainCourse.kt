/*
 * Course data typed as AcademyEntity; optional strings default to empty, but categoryTags has no
 * default and may be null.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

data class DomainCourse(
    val id: Int,
    val title: String,
    val imageUrl: String? = "",
    val startedAt: String? = "",
    val completedAt: String? = "",
    val categoryTags: List<String>?,
) : AcademyEntity()
