package io.miralix.careplan.recommendation.domain

/**
 * Repeat schedule of a recommendation: currentCount occurrences done out of totalCount (null when
 * it has no end), one every interval frequency units.
 */
data class RecommendationRecurringInfo(
    val frequency: RecommendationFrequency,
    val totalCount: Int?,
    val currentCount: Long,
    val interval: Int?,
)
