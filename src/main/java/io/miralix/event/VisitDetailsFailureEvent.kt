/*
 * Carries one non-null Error when a visit-details lookup fails.
 */
package io.miralix.event

import io.miralix.models.Error

class VisitDetailsFailureEvent(val error: Error)
