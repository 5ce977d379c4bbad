/*
 * Names care categories and maps text or fixed selection lists onto them.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationTrackableCategory(val value: String) {
    NUTRITION("Nutrition"),
    BEHAVIOR("Behavior"),
    GROOMING("Grooming"),
    MEDICATION("Medication"),
    ALL("All"),
    GENERAL("General"),
    UNKNOWN("Unknown");

    companion object {
        /**
         * Compares the uppercased input with enum names, not with value, so "nutrition" gives
         * NUTRITION. Null or an unmatched string like "Diet" falls back to GENERAL, never UNKNOWN.
         */
        fun getByValue(value: String?): RecommendationTrackableCategory {
            return values().find { it.name == value?.uppercase() } ?: GENERAL
        }

        /**
         * A new list is built on each read, in this order, and GENERAL and UNKNOWN are left out.
         */
        val recommendationCategories: List<RecommendationTrackableCategory>
            get() =
                listOf(
                    ALL,
                    NUTRITION,
                    MEDICATION,
                    BEHAVIOR,
                    GROOMING,
                )

        /**
         * This is also a new one-item list on each read.
         */
        val allCategory: List<RecommendationTrackableCategory>
            get() = listOf<RecommendationTrackableCategory>(ALL)
    }
}
