/*
 * Supplies order history by delegating straight to the authenticated API's orders call, returning
 * the network model unchanged; the use case does the mapping.
 */
package io.miralix.order

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.order.data.NetworkOrders

class OrderHistoryRepository(
    private val apiServices: AuthenticatedApiServices
) : OrderHistoryRepositoryInterface {

    override fun fetchOrderHistory(): Single<NetworkOrders> {
        return apiServices.fetchOrders()
    }
}
