/*
 * Lists recommendation categories, each with a display label, and maps incoming strings to a
 * constant by its name.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationCategory(val value: String) {
    VET_CONSULT("Vet Consult"),
    NUTRITION_WEIGHT("Nutrition"),
    SKIN_COAT("Skin & Coat"),
    BEHAVIOR_TRAINING("Behavior"),
    BONES_JOINTS("Joints"),
    DENTAL_HEALTH("Dental"),
    STOMACH_HEALTH("Stomach"),
    GENERAL("General"),
    UNKNOWN("UNKNOWN");

    companion object {
        // Matches the constant name case-insensitively, falling back to GENERAL
        fun getByValue(value: String): RecommendationCategory {
            // For example "skin_coat" gives SKIN_COAT and "unknown" gives UNKNOWN, while the label
            // "Skin & Coat" matches no name and yields GENERAL, because the labels are never
            // consulted.
            return values().find { it.name == value.uppercase() } ?: GENERAL
        }
    }
}
