/*
 * Carries a subscription record whose fields are all private, so code outside this class reads
 * them through mapToDomain.
 */
package io.miralix.signup.data

import io.miralix.signup.domain.DomainExternalSubscriptionResponse

data class ExternalSubscriptionResponse(
    private val id: Int,
    private val created_at: String,
    private val external_purchase_id: String,
    private val free_trial_end: String?,
    private val plan: String,
    private val platform: String?,
    private val status: String,
    private val subscription_id: String?
) {
    /**
     * Passes all eight fields positionally, in declaration order.
     */
    fun mapToDomain() = DomainExternalSubscriptionResponse(
        id, created_at, external_purchase_id, free_trial_end, plan,
        platform, status, subscription_id
    )
}
