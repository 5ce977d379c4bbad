package io.miralix.tracker.domain

/**
 * A [DomainTracker] represents a cleaned up version of the content received by the server.
 */
data class DomainTracker(
    val recommendationId: Int,
    val category: TrackerCategory,
    val title: String,
    val frequency: String,
    val status: TrackerStatus?,
    val statusText: String?,
    val iconUrl: String,
    val description: String
)
