/*
 * Carries one non-null Error when an email update fails.
 */
package io.miralix.event

import io.miralix.models.Error

class UpdateEmailFailureEvent(val error: Error)
