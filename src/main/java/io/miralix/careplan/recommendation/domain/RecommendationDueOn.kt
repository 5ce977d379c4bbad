/*
 * Due-date groupings, each carrying its display text in value.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationDueOn(val value: String) {
    TODAY("Today"),
    TOMORROW("Tomorrow"),
    UPCOMING("Upcoming"),
    INACTIVE("Inactive"),
    UNKNOWN("Unknown"),
}
