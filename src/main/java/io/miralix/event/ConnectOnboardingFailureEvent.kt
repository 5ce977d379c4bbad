package io.miralix.event

import io.miralix.models.Error

/**
 * Holds one non-null Error value in a read-only property.
 */
class ConnectOnboardingFailureEvent(val error: Error) {
}
