package io.miralix.signup.ui.usecases

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import io.miralix.purchase.data.isBestValue
import io.miralix.purchase.domain.DomainFuzzyProductDetail
import io.miralix.purchase.domain.PremiumProductEntity

/**
 * Builds the Play Billing product queries for the backend's product plans and orders what the
 * store returns for display.
 */
class BuildPremiumProductUseCase {

    /**
     * Annual first, then monthly, then one-time (the billing cycle's declaration order); annual
     * products are flagged as the best value.
     */
    fun orderPremiumProducts(products: List<PremiumProductEntity>): List<PremiumProductEntity> =
        products.sortedBy { it.billingCycle.ordinal }
            .onEach { it.isBestValue = it.appStoreProduct.isBestValue }

    fun buildSubscriptionParams(productDetail: DomainFuzzyProductDetail): QueryProductDetailsParams =
        buildParams(productDetail.id, BillingClient.ProductType.SUBS)

    fun buildOneTimeProductParams(productDetail: DomainFuzzyProductDetail): QueryProductDetailsParams =
        buildParams(productDetail.id, BillingClient.ProductType.INAPP)

    private fun buildParams(productId: String, productType: String): QueryProductDetailsParams =
        QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                )
            )
            .build()
}
