/*
 * Purchase details for a user request; only premium_product_type is optional.
 */
package io.miralix.signup.data

data class NetworkExternalPremiumProductRequest(
    private val external_purchase_id: String,
    private val plan: String,
    private val free_trial: String,
    val premium_product_type: String? = null
)
