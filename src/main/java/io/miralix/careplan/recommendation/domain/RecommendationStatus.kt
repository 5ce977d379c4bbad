/*
 * Lists recommendation states, each holding a readable label rather than its name.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationStatus(val value: String) {
    COMPLETED("Recommendation completed"),
    ACTIVE("Active"),
    SKIPPED("Skipped"),
    EXPIRED("Expired"),
    UNKNOWN("Unknown")
}
