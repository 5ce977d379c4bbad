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
     * OkHttp matches the header name case-insensitively, and only the first value is used: "412"
     * gives DomainHeaders(412), an absent header gives null, and a non-numeric value throws
     * NumberFormatException.
     */
    private fun toDomainHeaders(): DomainHeaders {
        val headerValues = headers.values("x-min-app-build-supported")
        return if (headerValues.isNotEmpty()) {
            DomainHeaders(headerValues.first().toInt())
        } else {
            DomainHeaders(null)
        }
    }

    private fun toDomainUser(): DomainUser {
        return DomainUser(
            id = user.id,
            chatLabels = user.chat_labels,
            createdAt = user.created_at,
            email = user.email,
            firstName = user.first_name,
            lastName = user.last_name,
            isMembershipActive = user.membership_active,
            plan = user.plan,
            referralCode = user.referral_code,
            phoneNumber = user.phone_number,
            fuzzyAccessToken = user.fuzzy_access_token.orEmpty(),
            membership = user.membership?.toDomain(),
            billingAddress = user.billing_address?.toDomainBillingAddress(),
            apiToken = user.api_token,
        )
    }

    fun toDomain(): DomainResponseUser {
        return DomainResponseUser(toDomainUser(), toDomainHeaders())
    }
}
