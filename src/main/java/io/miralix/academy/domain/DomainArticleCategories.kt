/*
 * One article category with its string id, image URL and name, as an AcademyEntity.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

data class DomainArticleCategories(

    val id: String,
    val imageUrl: String,
    val name: String

) : AcademyEntity()
