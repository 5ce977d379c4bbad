package io.miralix.event

import io.miralix.models.Error

/**
 * Carries one non-null Error and declares no methods.
 */
class CollectRecordsFailureEvent(val error: Error) {
}
