/*
 * Network form of the latest chat that can be rated, copied unchanged into its domain model.
 */
package io.miralix.rating.data

import io.miralix.rating.domain.model.DomainRateableChat

data class NetworkRateableChat(
    val conversation_id: String?,
    val text: String?
) {

    fun toDomain(): DomainRateableChat {
        return DomainRateableChat(
            conversation_id,
            text
        )
    }
}
