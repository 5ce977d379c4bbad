/*
 * Carries one non-null Error when an address update fails.
 */
package io.miralix.event

import io.miralix.models.Error

class UpdateAddressFailureEvent(val error: Error)
