/*
 * Wraps one Error in a read-only property and adds no behavior.
 */
package io.miralix.event

import io.miralix.models.Error

class AddPetFailureEvent(val error: Error) {
}
