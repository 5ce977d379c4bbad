/*
 * Marker class with no fields, so its type is the whole payload.
 */
package io.miralix.event

class ChatHistoryFailureEvent {
}
