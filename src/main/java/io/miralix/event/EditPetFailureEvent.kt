package io.miralix.event

import io.miralix.models.Error

/**
 * Holds one non-null Error in a read-only property.
 */
class EditPetFailureEvent(val error: Error) {
}
