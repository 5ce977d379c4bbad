/*
 * Carries a single non-null Error and declares no class body.
 */
package io.miralix.event

import io.miralix.models.Error

class CancelVisitFailureEvent(val error: Error)
