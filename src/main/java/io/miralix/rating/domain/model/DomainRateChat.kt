/*
 * Domain rating of a chat; every field is nullable.
 */
package io.miralix.rating.domain.model

data class DomainRateChat (
    val conversationId: String?,
    val score: String?,
    val reason: String?,
    val reasonCode: Int?,
    val comment: String?
)
