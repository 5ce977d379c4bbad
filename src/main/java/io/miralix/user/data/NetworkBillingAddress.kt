/*
 * Maps a network billing address to DomainBillingAddress field by field in declaration order; the
 * snake_case properties created_at and zip_code pass straight into the domain constructor.
 */
package io.miralix.user.data

import io.miralix.user.domain.DomainBillingAddress

data class NetworkBillingAddress(
    val id: String,
    val city: String,
    val created_at: String,
    val state: String,
    val street: String,
    val street2: String?,
    val type: String?,
    val zip_code: String,
) {
    fun toDomainBillingAddress(): DomainBillingAddress {
        return DomainBillingAddress(
            id,
            city,
            created_at,
            state,
            street,
            street2,
            type,
            zip_code
        )
    }
}
