/*
 * Pairs one page of DomainArticle items with the pagination headers that describe it.
 */
package io.miralix.academy.domain

import io.miralix.home.DomainArticle

data class DomainResponseArticles(
    val headers: DomainHeadersPagination,
    val articles: List<DomainArticle>
)
