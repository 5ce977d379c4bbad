package io.miralix.event

/**
 * Marker class with no fields; its type alone is the signal.
 */
class CloseRateInteraction {
}
