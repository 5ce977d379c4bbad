package io.miralix.event

import io.miralix.models.Error

/**
 * Wraps one non-null Error and stores nothing else.
 */
class EditMemberInfoFailureEvent(val error: Error) {
}
