/*
 * Wraps a header title type; without an argument it is EXPLORE_ARTICLES_TITLE.
 */
package io.miralix.academy.domain

import io.miralix.academy.ui.AcademyEntity

data class DomainAcademyHeaderTitle(
        val academyHeaderTitleType: DomainAcademyHeaderTitleType = DomainAcademyHeaderTitleType.EXPLORE_ARTICLES_TITLE
) : AcademyEntity()
