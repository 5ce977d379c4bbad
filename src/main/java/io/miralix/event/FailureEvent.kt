package io.miralix.event

/**
 * Carries the transport or parse exception of a legacy request.
 */
class FailureEvent(val error: Throwable)
