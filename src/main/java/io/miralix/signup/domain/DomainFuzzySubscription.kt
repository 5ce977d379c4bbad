/*
 * Describes a subscription offer with price, trial and store URLs; only isSelected (false) and
 * discountPercentage (null) have defaults.
 */
package io.miralix.signup.domain

data class DomainFuzzySubscription(
    val id: Int,
    val checkoutUrl: String,
    val createdAt: String,
    val freeTrial: Boolean,
    val freeTrialDuration: Int,
    val imageUrl: String?,
    val originalPrice: String?,
    val price: String,
    val storeUrl: String,
    val title: String,
    val isSelected: Boolean = false,
    val discountPercentage: String? = null
)
