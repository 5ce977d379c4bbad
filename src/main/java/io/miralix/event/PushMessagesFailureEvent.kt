/*
 * Carries one non-null Error; the property cannot be reassigned after construction.
 */
package io.miralix.event

import io.miralix.models.Error

class PushMessagesFailureEvent(val error: Error)
