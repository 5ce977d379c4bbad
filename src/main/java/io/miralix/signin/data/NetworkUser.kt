/*
 * Holds a user as received from the API, snake_case names included, and maps it into DomainUser,
 * handing the nested membership and billing address to their own converters.
 */
package io.miralix.signin.data

import io.miralix.signin.domain.DomainUser
import io.miralix.user.data.NetworkBillingAddress

data class NetworkUser(
    val id: String,
    val chat_labels: List<String>?,
    val created_at: String,
    val api_token: String?,
    val email: String?,
    val first_name: String,
    val last_name: String,
    val phone_number: String,
    val membership_active: Boolean,
    val plan: String?,
    val referral_code: String?,
    val membership: Membership? = null,
    val fuzzy_access_token: String?,
    val billing_address: NetworkBillingAddress?
) {
    /**
     * A null fuzzy_access_token becomes an empty string, while a missing membership or billing
     * address stays null; other nullable fields such as email, plan and chat_labels pass through
     * unchanged.
     */
    fun toDomain(): DomainUser {
        return DomainUser(
            id = id,
            chatLabels = chat_labels,
            createdAt = created_at,
            email = email,
            firstName = first_name,
            lastName = last_name,
            isMembershipActive = membership_active,
            phoneNumber = phone_number,
            plan = plan,
            referralCode = referral_code,
            fuzzyAccessToken = fuzzy_access_token.orEmpty(),
            membership = membership?.toDomain(),
            billingAddress = billing_address?.toDomainBillingAddress(),
            apiToken = api_token,
        )
    }
}
