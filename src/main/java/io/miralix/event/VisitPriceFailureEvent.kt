/*
 * Carries one non-null Error when a visit-price lookup fails.
 */
package io.miralix.event

import io.miralix.models.Error

class VisitPriceFailureEvent(val error: Error)
