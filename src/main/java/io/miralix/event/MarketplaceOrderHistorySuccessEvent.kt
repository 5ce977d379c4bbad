package io.miralix.event

import io.miralix.models.store.MarketplaceOrder

/**
 * Holds an Array of MarketplaceOrder whose elements can still be replaced.
 */
class MarketplaceOrderHistorySuccessEvent(val orders: Array<MarketplaceOrder>) {
}
