/*
 * Lists where a recommendation came from, each with a display label.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationSource(val value: String) {
    CONSULT("Consult"),
    QUIZ("Quiz"),
    GENERATEDLIFESTAGERECOMMENDATION("Lifestage"),
    DEFAULT("Default")
}
