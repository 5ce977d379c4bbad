/*
 * Holds a subscription offer as received, with snake_case fields, and converts it to the domain
 * model. Conversion copies each field, adds a selection flag supplied by the caller, and derives a
 * discount label from the two price strings. The list extension chooses the flag by marking the
 * item whose digit-only price is highest.
 */
package io.miralix.signup.data

import io.miralix.signup.domain.DomainFuzzySubscription

data class NetworkFuzzySubscription(
    val id: Int,
    val checkout_url: String,
    val created_at: String,
    val free_trial: Boolean,
    val free_trial_duration: Int,
    val image_url: String?,
    val original_price: String?,
    val price: String,
    val store_url: String,
    val title: String,
) {
    fun toDomain(isSelected: Boolean): DomainFuzzySubscription {
        return DomainFuzzySubscription(
            id = id,
            checkoutUrl = checkout_url,
            createdAt = created_at,
            freeTrial = free_trial,
            freeTrialDuration = free_trial_duration,
            imageUrl = image_url,
            originalPrice = original_price,
            price = price,
            storeUrl = store_url,
            title = title,
            isSelected = isSelected,
            discountPercentage = calculateDiscountPercentage()
        )
    }

    private fun calculateDiscountPercentage(): String? {
        original_price?.let {
            val originalPriceValue = original_price.filter { it.isDigit() }.toFloat()
            val priceValue = price.filter { it.isDigit() }.toFloat()
            // Only digits are kept, so "$20.00" and "$15.00" become 2000 and 1500; 1 - 0.75 gives
            // 25, truncated by toInt, yielding "25% off".
            val discountValue = ((1 - priceValue / originalPriceValue) * 100).toInt()
            return discountValue.toString() + "% off"
        }
        return null
    }
}

// The most expensive subscription (or the only one) is preselected.
fun List<NetworkFuzzySubscription>.toDomain(): List<DomainFuzzySubscription> {
    return map {
        val mostExpensive = this.maxByOrNull { product ->
            product.price.filter { character -> character.isDigit() }.toFloat()
        }
        // A one-item list is always selected; among equal top prices maxByOrNull returns the
        // first, and the flag follows that item's id.
        it.toDomain(mostExpensive?.id == it.id || this.size == 1)
    }
}
