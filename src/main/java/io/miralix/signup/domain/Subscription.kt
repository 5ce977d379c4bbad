/*
 * Holds one purchasable plan for display; selected is mutable to mark the chosen option.
 */
package io.miralix.signup.domain

data class Subscription(
    val subID: String,
    val price: String,
    val priceBreakdown: String?,
    val title: String,
    val isFreeTrial: Boolean,
    var selected: Boolean = false
)
