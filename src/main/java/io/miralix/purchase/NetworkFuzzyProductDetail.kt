/*
 * Maps a network product detail to its domain form, keeping the id and deriving a ProductType from
 * the type string.
 */
package io.miralix.purchase

import io.miralix.purchase.domain.DomainFuzzyProductDetail

data class NetworkFuzzyProductDetail(
    val type: String,
    val product_id: String
) {

    fun toDomain(): DomainFuzzyProductDetail = DomainFuzzyProductDetail(
        type = productType(),
        id = this.product_id
    )

    /**
     * Matching is case-sensitive, so "Monthly" or any unknown type becomes a one-time purchase.
     */
    private fun productType(): ProductType = when (this.type) {
        MONTHLY -> ProductType.MONTHLY_SUBSCRIPTION
        YEARLY -> ProductType.ANNUAL_SUBSCRIPTION
        ONE_TIME -> ProductType.ONE_TIME_PURCHASE
        else -> ProductType.ONE_TIME_PURCHASE
    }
}
