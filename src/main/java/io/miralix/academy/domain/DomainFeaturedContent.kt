/*
 * Featured item typed as AcademyEntity; nullable fields default to empty or zero, while type must
 * be given.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

data class DomainFeaturedContent(
    val id: Int,
    val title: String,
    val imageUrl: String? = "",
    val durationInMinutes: Int? = 0,
    val buttonText: String? = "",
    val type: String,
) : AcademyEntity()
