/*
 * One satisfaction reason, a code plus its text, mapped directly into the domain reason.
 */
package io.miralix.rating.data

import io.miralix.rating.domain.model.DomainReason

data class NetworkReason(
    val reason_code: Int,
    val value: String
) {

    fun toDomain(): DomainReason {
        return DomainReason(
            reason_code,
            value
        )
    }
}
