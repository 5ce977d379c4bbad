package io.miralix.order.data

import io.miralix.order.DomainShipmentOrder

internal data class NetworkShipmentOrder(
    private val shipment_status: String?,
    private val status: String?,
    private val tracking_company: String?,
    private val tracking_numbers: List<Double>,
    private val tracking_urls: List<String>,
) {
    /**
     * Tracking numbers stay Doubles and both tracking lists are passed through unchanged, so an
     * empty list stays empty rather than becoming null.
     */
    fun toDomain(): DomainShipmentOrder =
        DomainShipmentOrder(
            shipment_status = shipment_status,
            status = status,
            tracking_company = tracking_company,
            tracking_numbers = tracking_numbers,
            tracking_urls = tracking_urls
        )
}
