/*
 * Models an ARTICLE chat message whose publishDate is kept as an unparsed string.
 */
package io.miralix.chat.domain.messages

data class DomainChatArticle(
    val id: Int,
    val title: String,
    val author: String,
    val imageUrl: String,
    val publishDate: String
) : DomainMessage(MessageType.ARTICLE)
