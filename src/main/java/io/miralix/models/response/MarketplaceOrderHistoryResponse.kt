/*
 * Decodes the "orders" key into a marketplace order array that is typed nullable for an absent
 * key.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.store.MarketplaceOrder

data class MarketplaceOrderHistoryResponse(
    @SerializedName("orders")
    val orders: Array<MarketplaceOrder>?
)
