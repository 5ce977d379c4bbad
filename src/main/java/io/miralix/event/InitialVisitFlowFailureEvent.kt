package io.miralix.event

import io.miralix.models.Error

/**
 * Wraps one non-null Error in a read-only property.
 */
class InitialVisitFlowFailureEvent(val error: Error) {
}
