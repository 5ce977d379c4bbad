package io.miralix.event

/**
 * Carries one Int id; any Int, including zero, is accepted.
 */
class ReturnToPets(val id: Int)
