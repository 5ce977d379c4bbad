/*
 * Lists recommendation kinds with display labels and a lookup by name.
 */
package io.miralix.careplan.recommendation.domain

enum class RecommendationType(val value: String) {
    ACTION("Action"),
    SCHEDULE("Schedule"),
    FOLLOW_UP_CHAT("Follow Up Chat"),
    ARTICLE("Article"),
    PRODUCT("Product"),
    DESTINATION("Destination"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * This is an exact, case-sensitive match on the enum name, so "FOLLOW_UP_CHAT" resolves
         * but its label "Follow Up Chat" yields UNKNOWN.
         */
        fun getByValue(value: String): RecommendationType {
            return values().find { recommendationType -> recommendationType.name == value } ?: UNKNOWN
        }
    }
}
