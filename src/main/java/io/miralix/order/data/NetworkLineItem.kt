/*
 * Network shape of one order line item, with snake_case fields, converted field by field into the
 * domain line item.
 */
package io.miralix.order.data

import io.miralix.order.DomainLineItem

data class NetworkLineItem(
    private val variant_id: Long,
    private val product_name: String?,
    private val quantity: Int,
    private val product_url: String?,
    private val image_url: String?,
    private val subscription: Boolean,
) {
    /**
     * Copies every value unchanged, so null names and URLs stay null in the domain model.
     */
    fun toDomain(): DomainLineItem =
        DomainLineItem(
            variantId = variant_id,
            productName = product_name,
            quantity = quantity,
            productUrl = product_url,
            imageUrl = image_url,
            subscription = subscription
        )
}
