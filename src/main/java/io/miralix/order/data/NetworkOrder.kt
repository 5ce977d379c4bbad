package io.miralix.order.data

import io.miralix.order.DomainOrder

data class NetworkOrder(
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
     * external_id is passed on as externalId. Nested fulfillments and line items are mapped one by
     * one in their original order, and date and price strings are passed on unparsed, nulls
     * included.
     */
    fun toDomain(): DomainOrder =
        DomainOrder(
            externalId = external_id,
            orderNumber = order_number,
            orderedDate = ordered_at,
            cancelledDate = cancelled_at,
            price = total_price,
            fulfillments = fulfillments.map { it.toDomain() },
            lineItems = line_items.map { it.toDomain() },
            productImages = product_images
        )
}

internal fun List<NetworkOrder>.toDomain() = map { it.toDomain() }
