/*
 * Defines the network shape of a tracker and converts it, alone or in lists, to DomainTracker.
 * Nullable text fields become empty strings, and the category and status strings are resolved
 * through the enums' from functions.
 */
package io.miralix.tracker.data

import io.miralix.careplan.recommendation.data.NetworkRecommendation
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.domain.TrackerCategory
import io.miralix.tracker.domain.TrackerStatus

data class NetworkTracker(
    val recommendation_id: Int,
    val category: String,
    val title: String,
    val frequency: String?,
    val status: String?,
    val status_text: String?,
    val icon_url: String?,
    val description: String?
) {
    fun toDomain() = DomainTracker(
        recommendationId = recommendation_id,
        category = TrackerCategory.from(category),
        title = title,
        frequency = frequency ?: "",
        status = TrackerStatus.from(status),
        statusText = status_text ?: "",
        iconUrl = icon_url ?: "",
        description = description ?: ""
    )

}

fun List<NetworkTracker>.toDomain(): List<DomainTracker> {
    return map { it.toDomain() }
}

/**
 * Keeps order and drops recommendations without a tracker; for example, three recommendations
 * where the second has none yield two domain trackers.
 */
fun List<NetworkRecommendation>.toDomainTracker(): List<DomainTracker> {
    val trackers = mutableListOf<DomainTracker>()
    this.forEach {
        it.tracker?.let { tracker ->
            trackers.add(tracker.toDomain())
        }
    }
    return trackers.toList()
}

fun List<NetworkRecommendation>.filterTrackers(): List<NetworkTracker> {
    return filter { it.tracker != null }.map { it.tracker!! }
}
