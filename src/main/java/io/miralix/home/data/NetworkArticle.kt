/*
 * Holds one article from the network and converts it to either the full domain article or a
 * shorter chat card.
 */
package io.miralix.home.data

import io.miralix.chat.domain.messages.DomainChatArticle
import io.miralix.home.ArticleAuthor
import io.miralix.home.DomainArticle

data class NetworkArticle(
    val id: Int,
    val author: ArticleAuthor?,
    val body: String,
    val categories: List<String>,
    val image_url: String,
    val external_url: String,
    val published_at: String,
    val title: String,
    val slug: String
)
{
    fun toDomain() = DomainArticle(id,author, body, categories, image_url, external_url, published_at, title, slug)

    /**
     * A null author becomes an empty name.
     */
    fun toDomainChat() = DomainChatArticle(id, title, author?.name ?: "", image_url, published_at)
}
