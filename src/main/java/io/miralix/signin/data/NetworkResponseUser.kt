package io.miralix.signin.data

import io.miralix.signin.domain.DomainHeaders
import io.miralix.signin.domain.DomainResponseUser
import io.miralix.signin.domain.DomainUser
import okhttp3.Headers

data class NetworkResponseUser(
    val user: NetworkUser,
    val headers: Headers
) {

    /**
     * Only the first x-min-app-build-supported value is read, parsed as an integer; with the
     * header absent the minimum build is null.
     */
    private fun toDomainHeaders(): DomainHeaders {
        val headerValues = headers.values("x-min-app-build-supported")
        return if (headerValues.isNotEmpty()) {
            DomainHeaders(headerValues.first().toInt())
        } else {
            DomainHeaders(null)
        }
    }

    /**
     * A null fuzzy_access_token becomes an empty string; membership and billing address stay null
     * when missing.
     */
    private fun toDomainUser(): DomainUser {
        return DomainUser(
            id = user.id,
            chatLabels = user.chat_labels,
            created_at = user.created_at,
            email = user.email,
            first_name = user.first_name,
            last_name = user.last_name,
            membership_active = user.membership_active,
            plan = user.plan,
            referral_code = user.referral_code,
            phone_number = user.phone_number,
            fuzzy_access_token = user.fuzzy_access_token.orEmpty(),
            membershipDomain = user.membership?.toDomain(),
            billing_address = user.billing_address?.toDomainBillingAddress(),
            _apiToken = user.api_token,
        )
    }

    fun toDomain(): DomainResponseUser {
        return DomainResponseUser(toDomainUser(), toDomainHeaders())
    }
}
