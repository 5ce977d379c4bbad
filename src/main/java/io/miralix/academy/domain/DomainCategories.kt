/*
 * Holds two non-null string lists, dogArticleCategory and catArticleCategory.
 */
package io.miralix.academy.domain

data class DomainCategories(
        val dogArticleCategory: List<String>,
        val catArticleCategory: List<String>
)
