/*
 * Holds one order for display: identifiers, dates and price as text, its shipments, line items and
 * image URLs.
 */
package io.miralix.order

data class DomainOrder(
    val externalId: Long,
    val orderNumber: Int,
    val orderedDate: String?,
    val cancelledDate: String?,
    val price: String?,
    val fulfillments: List<DomainShipmentOrder>,
    val lineItems: List<DomainLineItem>,
    val productImages: List<String>,
)
