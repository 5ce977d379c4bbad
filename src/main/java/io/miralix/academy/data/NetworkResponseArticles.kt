/*
 * Pairs a page of network articles with the HTTP response headers and turns both into one domain
 * response. Articles are mapped one by one. Four pagination values are read from custom headers
 * whose names are the constants below.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainHeadersPagination
import io.miralix.academy.domain.DomainResponseArticles
import io.miralix.home.DomainArticle
import io.miralix.home.data.NetworkArticle
import okhttp3.Headers

const val CURRENT_PAGE = "current-page"
const val PAGE_ITEMS = "page-items"
const val TOTAL_PAGES = "total-pages"
const val TOTAL_COUNT = "total-count"
data class NetworkResponseArticles(val articles: List<NetworkArticle>, val headers: Headers){
    // Each pagination value falls back to 1 when its header is absent
    private fun toDomainHeaders(): DomainHeadersPagination {
        return DomainHeadersPagination(
                currentPage = headers.values(CURRENT_PAGE)?.let {
                    if (it.isNotEmpty()) {
                        Integer.parseInt(it.first())
                    } else {
                        1
                    }
                } ?: 1,
                pageItems = headers.values(PAGE_ITEMS)?.let {
                    if (it.isNotEmpty()) {
                        Integer.parseInt(it.first())
                    } else {
                        1
                    }
                } ?: 1,
                totalPages = headers.values(TOTAL_PAGES)?.let {
                    if (it.isNotEmpty()) {
                        Integer.parseInt(it.first())
                    } else {
                        1
                    }
                } ?: 1,
                totalCount = headers.values(TOTAL_COUNT)?.let {
                    if (it.isNotEmpty()) {
                        Integer.parseInt(it.first())
                    } else {
                        1
                    }
                } ?: 1
        )
    }

    fun toDomainArticle(): List<DomainArticle> {
        return articles.map {
            it.toDomain()
        }
    }

    fun toDomain(): DomainResponseArticles{
        // Articles are converted before the headers, so a header that fails to parse throws after
        // the mapping is done, and no response is returned.
        val articles = toDomainArticle()
        val headers = toDomainHeaders()
        return DomainResponseArticles(headers, articles)
    }
}
