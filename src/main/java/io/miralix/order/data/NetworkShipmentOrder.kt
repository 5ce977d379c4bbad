/*
 * Network shape of one fulfillment, copied as-is into the domain shipment with fields renamed to
 * camelCase.
 */
package io.miralix.order.data

import io.miralix.order.DomainShipmentOrder

data class NetworkShipmentOrder(
    private val shipment_status: String?,
    private val status: String?,
    private val tracking_company: String?,
    private val tracking_numbers: List<Double>,
    private val tracking_urls: List<String>,
) {
    /**
     * Nothing is parsed or validated: tracking numbers stay Doubles and both tracking lists pass
     * through unchanged.
     */
    fun toDomain(): DomainShipmentOrder =
        DomainShipmentOrder(
            shipmentStatus = shipment_status,
            status = status,
            trackingCompany = tracking_company,
            trackingNumbers = tracking_numbers,
            trackingUrls = tracking_urls
        )
}
