/*
 * Chat open for rating: a conversation id plus text, both nullable.
 */
package io.miralix.rating.domain.model

data class DomainRateableChat (
    val conversationId: String?,
    val text: String?
)
