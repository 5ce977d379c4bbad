/*
 * Two feedback ratings, each carrying its display text in value.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationHelpfulness(val value: String) {
    HELPFUL("Helpful"),
    UNHELPFUL("Unhelpful")
}
