/*
 * Unwraps the orders list into domain orders, mapping each in sequence.
 */
package io.miralix.order.data

import io.miralix.order.DomainOrder

data class NetworkOrders(
    private val orders: List<NetworkOrder>,
) {
    fun toDomain(): List<DomainOrder> = orders.map { it.toDomain() }
}
