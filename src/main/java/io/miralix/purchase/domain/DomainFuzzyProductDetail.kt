/*
 * Holds a ProductType paired with a string id as one value.
 */
package io.miralix.purchase.domain

import io.miralix.purchase.ProductType

data class DomainFuzzyProductDetail(
    val type: ProductType,
    val id: String
)
