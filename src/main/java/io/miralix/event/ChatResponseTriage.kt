package io.miralix.event

/**
 * Marker class with an empty body, so it carries no data beyond its type.
 */
class ChatResponseTriage {
}
