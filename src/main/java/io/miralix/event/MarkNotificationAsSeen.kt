package io.miralix.event

/**
 * Carries the position as a String, not as a numeric index.
 */
class MarkNotificationAsSeen(val position: String) {
}
