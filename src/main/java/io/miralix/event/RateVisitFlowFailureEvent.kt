/*
 * Carries one non-null Error when the rate-visit flow fails.
 */
package io.miralix.event

import io.miralix.models.Error

class RateVisitFlowFailureEvent(val error: Error)
