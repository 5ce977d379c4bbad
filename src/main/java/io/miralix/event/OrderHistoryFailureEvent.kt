package io.miralix.event

/**
 * Carries the error text of a failed order-history request; "" when there is none.
 */
class OrderHistoryFailureEvent(val error: String)
