package io.miralix.event

import io.miralix.models.Error

/**
 * Holds one non-null Error, and the class declares nothing else.
 */
class HealthProductsFailureEvent(val error: Error) {
}
