/*
 * Carries one non-null Error when a refresh fails.
 */
package io.miralix.event

import io.miralix.models.Error

class RefreshFailureEvent(val error: Error)
