/*
 * Carries one non-null Error when the availability lookup fails.
 */
package io.miralix.event

import io.miralix.models.Error

class VisitAvailabilityFailureEvent(val error: Error)
