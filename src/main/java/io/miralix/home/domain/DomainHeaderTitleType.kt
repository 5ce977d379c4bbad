/*
 * Chooses which title string a DomainHeaderTitle resolves for display.
 */
package io.miralix.home.domain

enum class DomainHeaderTitleType {
    ARTICLE_TITLE,
    COURSE_TITLE,
}
