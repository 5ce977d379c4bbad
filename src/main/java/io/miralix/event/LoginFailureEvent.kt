package io.miralix.event

import io.miralix.models.Error

/**
 * Holds a single non-null Error and declares no methods.
 */
class LoginFailureEvent(val error: Error) {
}
