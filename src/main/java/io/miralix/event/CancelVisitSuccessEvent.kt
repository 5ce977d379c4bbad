/*
 * Holds a reschedule flag and a visit flow string, both read-only.
 */
package io.miralix.event

class CancelVisitSuccessEvent(val isReschedule: Boolean, val visitFlow: String)
