/*
 * Defines the source of raw network order history that the use case reads from.
 */
package io.miralix.order

import io.reactivex.Single
import io.miralix.order.data.NetworkOrders

interface OrderHistoryRepositoryInterface {
    fun fetchOrderHistory(): Single<NetworkOrders>
}
