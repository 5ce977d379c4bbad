package io.miralix.rewards.data

/**
 * Enumeration for point action types
 * recurring, one time
 */
enum class PointActionType(
    val value: String,
) {
    RECURRING("recurring"),
    ONE_TIME("one_time"),
    UNKNOWN("unknown"),
    ;

    companion object {
        fun getByValue(value: String): PointActionType =
            values().find {
                // Matches by uppercased name only, so "one_time" gives ONE_TIME. Unmatched input
                // yields UNKNOWN.
                it.name == value.uppercase()
            } ?: run { UNKNOWN }
    }
}
