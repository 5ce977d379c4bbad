package io.miralix.event

import io.miralix.models.Error

/**
 * Carries a single non-null Error in a read-only property.
 */
class CreateUserFailureEvent(val error: Error) {
}
