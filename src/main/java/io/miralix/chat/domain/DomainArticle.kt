package io.miralix.chat.domain

/**
 * Immutable article summary holding an identifier, a title and a subtitle.
 */
data class DomainArticle(
    val id: String,
    val title: String,
    val subtitle: String,
)
