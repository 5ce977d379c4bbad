/*
 * Holds the user ID and event name sent as an event request body.
 */
package io.miralix.event.data

data class NetworkEventRequest(val user_id: String, val event_name: String)
