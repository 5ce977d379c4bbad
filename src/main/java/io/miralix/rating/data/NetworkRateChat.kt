/*
 * Network-side chat rating whose nullable fields map one to one into the domain rating.
 */
package io.miralix.rating.data

import io.miralix.rating.domain.model.DomainRateChat

data class NetworkRateChat(
    val conversation_id: String?,
    val score: String?,
    val reason: String?,
    val reason_code: Int?,
    val comment: String?
) {

    fun toDomain(): DomainRateChat {
        // Arguments are positional, so their order must match the domain constructor's parameter
        // order.
        return DomainRateChat(
            conversation_id,
            score,
            reason,
            reason_code,
            comment
        )
    }
}
