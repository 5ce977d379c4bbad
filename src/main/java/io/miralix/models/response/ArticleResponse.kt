package io.miralix.models.response

import io.miralix.models.ArticleItem

/**
 * Wraps one optional article, left null when the response omits it.
 */
data class ArticleResponse(
    val article: ArticleItem? = null
)
