package io.miralix.event

import io.miralix.models.Error

/**
 * Holds one non-null Error and adds no behavior.
 */
class CreateOrderFailureEvent(val error: Error) {
}
