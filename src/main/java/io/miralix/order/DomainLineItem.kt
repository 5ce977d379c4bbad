/*
 * Holds one ordered product's variant, name, quantity, links and subscription flag.
 */
package io.miralix.order

data class DomainLineItem(
    val variantId: Long,
    val productName: String?,
    val quantity: Int,
    val productUrl: String?,
    val imageUrl: String?,
    val subscription: Boolean,
)
