/*
 * Carries one non-null Error when a card update fails.
 */
package io.miralix.event

import io.miralix.models.Error

class UpdateCardFailureEvent(val error: Error)
