/*
 * Holds the article categories that fill one row of the academy list.
 */
package io.miralix.academy.ui.main

import io.miralix.academy.domain.DomainArticleCategories
import io.miralix.academy.ui.AcademyEntity

data class AcademyArticleCategoryEntity(
    val articleItems: List<DomainArticleCategories>
) : AcademyEntity()
