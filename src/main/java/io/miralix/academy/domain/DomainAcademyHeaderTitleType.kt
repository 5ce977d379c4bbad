/*
 * The two title kinds that DomainAcademyHeaderTitle can carry.
 */
package io.miralix.academy.domain

enum class DomainAcademyHeaderTitleType {
    EXPLORE_ARTICLES_TITLE,
    POPULAR_COURSES_TITLE
}
