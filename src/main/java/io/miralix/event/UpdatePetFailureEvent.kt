/*
 * Carries one non-null Error when a pet update fails.
 */
package io.miralix.event

import io.miralix.models.Error

class UpdatePetFailureEvent(val error: Error)
