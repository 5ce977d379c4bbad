/*
 * Holds one non-null Error value and no other state.
 */
package io.miralix.event

import io.miralix.models.Error

class GetArticlesFailureEvent(val error: Error) {
}
