/*
 * Carries one non-null Error when sign-up with subscription fails.
 */
package io.miralix.event

import io.miralix.models.Error

class SignUpAndSubscriptionFailureEvent(val error: Error)
