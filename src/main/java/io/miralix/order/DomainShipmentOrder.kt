/*
 * Describes one shipment of an order: statuses, carrier, tracking numbers and links.
 */
package io.miralix.order

data class DomainShipmentOrder(
    val shipmentStatus: String?,
    val status: String?,
    val trackingCompany: String?,
    val trackingNumbers: List<Double>,
    val trackingUrls: List<String>,
)
