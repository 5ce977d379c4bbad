package io.miralix.careplan.recommendation.domain

/**
 * How often a recurring recommendation repeats. Parsed from the server's lowercase name with
 * valueOf, so an unknown frequency fails the conversion; value is the capitalised label.
 */
enum class RecommendationFrequency(val value: String) {
    DAILY("Daily"),
    WEEKLY("Weekly"),
    MONTHLY("Monthly"),
}
