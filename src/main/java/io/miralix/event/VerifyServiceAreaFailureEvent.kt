/*
 * Carries one non-null Error when the service-area check fails.
 */
package io.miralix.event

import io.miralix.models.Error

class VerifyServiceAreaFailureEvent(val error: Error)
