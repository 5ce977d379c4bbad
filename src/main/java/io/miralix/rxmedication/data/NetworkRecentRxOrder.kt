/*
 * Maps a recent prescription order into its domain form. The status text is resolved through
 * DomainRxOrderStatus.getByName, and the date and number fields fall back to empty strings. Only
 * the product name is taken from the nested prescription.
 */
package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainRecentRxOrder
import io.miralix.rxmedication.domain.DomainRxOrderStatus

data class NetworkRecentRxOrder(
    val status: String? = "",
    val order_number: String? = "",
    val order_date: String? = "",
    val submitted_date: String? = "",
    val shipped_date: String? = "",
    val delivered_date: String? = "",
    val pet_prescription: NetworkPetPrescription?
) {
    fun toDomain(): DomainRecentRxOrder {
        // A null pet_prescription and a null product_name both give an empty productName.
        return DomainRecentRxOrder(
            status = DomainRxOrderStatus.getByName(status),
            orderNumber = order_number.orEmpty(),
            orderDate = order_date.orEmpty(),
            submittedDate = submitted_date.orEmpty(),
            shippedDate = shipped_date.orEmpty(),
            deliveredDate = delivered_date.orEmpty(),
            productName = pet_prescription?.product_name.orEmpty()
        )
    }
}

fun List<NetworkRecentRxOrder>.toDomain(): List<DomainRecentRxOrder> {
    return map { networkRecentRxOrder -> networkRecentRxOrder.toDomain() }
}
