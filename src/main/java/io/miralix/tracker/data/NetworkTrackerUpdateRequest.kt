/*
 * Request body naming the recommendation whose tracker is updated, built by
 * TrackerRepository.updateTracker.
 */
package io.miralix.tracker.data

data class NetworkTrackerUpdateRequest (
        val recommendation_id: Int
)
