/*
 * Request body holding a single paused flag for tracker notifications.
 */
package io.miralix.tracker.data

data class NetworkTrackerNotificationRequest(
    val paused: Boolean
)
