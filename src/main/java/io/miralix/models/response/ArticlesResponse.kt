package io.miralix.models.response

import io.miralix.models.ArticleItem

/**
 * Wraps an optional article array, left null when the response omits it.
 */
data class ArticlesResponse(
    val articles: Array<ArticleItem>? = null
)
