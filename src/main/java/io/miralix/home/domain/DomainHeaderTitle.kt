/*
 * Home screen header item whose title type picks the title string resource; the type defaults to
 * the article title.
 */
package io.miralix.home.domain

import io.miralix.R
import io.miralix.home.ui.HomeEntity

data class DomainHeaderTitle(
    val headerTitleType: DomainHeaderTitleType = DomainHeaderTitleType.ARTICLE_TITLE
) : HomeEntity() {
    /**
     * Recomputed on each read; the when covers every enum value, so adding a title type requires a
     * branch here.
     */
    val headerResourceTitle: Int
        get() = when (headerTitleType) {
            DomainHeaderTitleType.ARTICLE_TITLE -> {
                R.string.pet_home_article_header_title
            }

            DomainHeaderTitleType.COURSE_TITLE -> {
                R.string.pet_home_course_header_title
            }
        }
}
