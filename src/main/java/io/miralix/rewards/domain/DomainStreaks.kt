/*
 * Groups current and longest streak counts with their events and periods, plus interval and
 * percentile; every field may be null.
 */
package io.miralix.rewards.domain

data class DomainStreaks(
    val current: Int?,
    val currentEvents: List<String>?,
    val currentPeriod: String?,
    val interval: String?,
    val percentile: Int?,
    val longest: Int?,
    val longestEvents: List<String>?,
    val longestPeriod: String?
)
