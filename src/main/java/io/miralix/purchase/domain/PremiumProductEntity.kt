/*
 * Describes one premium product for display and purchase, bundling its text, flags and the Play
 * Billing ProductDetails it came from; selected and isBestValue are mutable, so they change
 * equality and hash.
 */
package io.miralix.purchase.domain

import com.android.billingclient.api.ProductDetails
import io.miralix.purchase.data.priceWithCurrency

data class PremiumProductEntity(
    val productType: FuzzyProductType,
    val billingCycle: PremiumProductBillingCycle,
    val subID: String,
    val price: String,
    val priceBreakdown: String?,
    val title: String,
    val description: String,
    val isFreeTrial: Boolean,
    var selected: Boolean = false,
    var isBestValue: Boolean,
    val drawableRes: Int,
    val appStoreProduct: ProductDetails,
    val signUpDescription: String,
) {
    /**
     * Recomputed on each read from appStoreProduct via priceWithCurrency, independent of the
     * stored price string.
     */
    val absolutePrice: String get() = appStoreProduct.priceWithCurrency()
}
