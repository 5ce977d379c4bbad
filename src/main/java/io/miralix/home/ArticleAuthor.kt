package io.miralix.home

/**
 * The author of an article
 * @property id The id of the author
 * @property name The [String] name of the author
 */
data class ArticleAuthor(val id: Int, val image_url: String, val name: String)
