package io.miralix.event

import io.miralix.models.Error

/**
 * Holds a single non-null Error in a read-only property.
 */
class ClinicsRequestError(val error: Error) {
}
