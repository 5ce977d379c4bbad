/*
 * Holds five strings for an external subscription update; its private properties can't be read
 * after construction.
 */
package io.miralix.signup.data

data class UpdateExternalSubscriptionsRequest(
    private val external_purchase_id: String,
    private val plan: String,
    private val user_api_token: String,
    private val user_id: String,
    private val external_subscription_id: String
)
