/*
 * Carries one non-null Error when the wellness survey fails.
 */
package io.miralix.event

import io.miralix.models.Error

class WellnessSurveyFailureEvent(val error: Error)
