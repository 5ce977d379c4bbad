/*
 * Describes an external subscription; trial end date, platform and subscription id may be null,
 * others are required.
 */
package io.miralix.signup.domain

data class DomainExternalSubscriptionResponse(
    val id: Int,
    val createdAt: String,
    val externalPurchaseId: String,
    val freeTrialEndDate: String?,
    val plan: String,
    val platform: String?,
    val status: String,
    val subscriptionId: String?
)
