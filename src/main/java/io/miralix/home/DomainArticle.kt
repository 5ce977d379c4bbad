package io.miralix.home

import io.miralix.home.ui.HomeEntity

/**
 * Represents an Article in the home page.
 * @property id The id of the article
 * @property title The [String] title of the article
 * @property author The [ArticleAuthor] of the article
 * @property publishDate The [String] publication date of the article
 * @property categories The [List] of [String] categories of the article
 * @property body The [String] body of the article
 */
data class DomainArticle(
    val id: Int,
    val author: ArticleAuthor?,
    val body: String,
    val categories: List<String>,
    val articleImageUrl: String = "",
    val externalUrl: String = "",
    val publishDate: String,
    val title: String,
    val slug: String
) : HomeEntity()
