package io.miralix.event

/**
 * Marker class with no fields; it carries nothing beyond its type.
 */
class CheckWebsocketConnectivity {
}
