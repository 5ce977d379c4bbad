package io.miralix.tracker.domain

/**
 * Domain level enum for the tracker category returned from the server.
 */
enum class TrackerCategory {
    MEDICATION,
    NUTRITION,
    BEHAVIOR,
    GROOMING,
    UNKNOWN_CATEGORY;

    companion object {
        /**
         * Converts the server's string value of [category] into a [TrackerCategory],
         * ignoring case.
         *
         * Returns [UNKNOWN_CATEGORY] when the category isn't in our enum.
         */
        fun from(category: String): TrackerCategory {
            // Enum names must stay uppercase for this match, e.g. "nutrition" maps to NUTRITION.
            // An unrecognised string falls back to UNKNOWN_CATEGORY.
            return values().firstOrNull { it.name == category.uppercase() } ?: UNKNOWN_CATEGORY
        }
    }
}
