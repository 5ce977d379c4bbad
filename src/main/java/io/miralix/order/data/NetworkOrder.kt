package io.miralix.order.data

import io.miralix.order.DomainOrder

internal data class NetworkOrder(
    private val external_id: Long,
    private val order_number: Int,
    private val ordered_at: String?,
    private val cancelled_at: String?,
    private val total_price: String?,
    private val fulfillments: List<NetworkShipmentOrder>,
    private val line_items: List<NetworkLineItem>,
    private val product_images: List<String>
) {
    /**
     * external_id is passed on as user_id. Nested fulfillments and line items are mapped one by
     * one in their original order, and date and price strings are passed on unparsed, nulls
     * included.
     */
    fun toDomain(): DomainOrder =
        DomainOrder(
            user_id = external_id,
            order_number = order_number,
            ordered_at = ordered_at,
            cancelled_at = cancelled_at,
            total_price = total_price,
            fulfillments = fulfillments.map { it.toDomain() },
            line_items = line_items.map { it.toDomain() },
            product_images = product_images
        )
}

internal fun List<NetworkOrder>.toDomain() = forEach { it.toDomain() }
