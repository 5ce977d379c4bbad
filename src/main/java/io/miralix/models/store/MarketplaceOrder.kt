package io.miralix.models.store

/**
 * An order of the marketplace order history. No field of it is read.
 */
class MarketplaceOrder
