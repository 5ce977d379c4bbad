package io.miralix.event

/**
 * Wraps a nullable string named ok, so readers must handle null.
 */
class CreateOrderSuccessEvent(val ok: String?) {
}
