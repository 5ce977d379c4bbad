/*
 * Holds non-null slot Strings, a duration that may be null, and an isNext Boolean flag.
 */
package io.miralix.event

class VisitAvailabilitySuccessEvent(val slots: Array<String>,val duration: String?,val isNext:Boolean)
