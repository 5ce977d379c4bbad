/*
 * Copies streak data from the network shape into domain streaks. Every field is nullable on both
 * sides, so missing values pass through as null rather than failing.
 */
package io.miralix.rewards.data

import io.miralix.rewards.domain.DomainStreaks

data class NetworkStreaks(
    val current: Int?,
    val current_events: List<String>?,
    val current_period: String?,
    val interval: String?,
    val percentile: Int?,
    val longest: Int?,
    val longest_events: List<String>?,
    val longest_period: String?
) {
    /**
     * No field is checked or reformatted, so current and longest, with their event lists and
     * periods, arrive exactly as received.
     */
    fun toDomain(): DomainStreaks {
        return DomainStreaks(
            current = current,
            currentEvents = current_events,
            currentPeriod = current_period,
            interval = interval,
            percentile = percentile,
            longest = longest,
            longestEvents = longest_events,
            longestPeriod = longest_period
        )
    }
}

/**
 * Converts a list of NetworkStreaks models to domain models
 */
internal fun List<NetworkStreaks>.toDomain(): List<DomainStreaks> = map { it.toDomain() }
