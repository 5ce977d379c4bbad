package io.miralix.tracker.domain

/**
 * Domain level enum for the tracker status returned from the server.
 *
 * @see [TrackerCategory] for details.
 */
enum class TrackerStatus {
    DUE,
    UPCOMING,
    DISABLED,
    COMPLETE,
    OVERDUE,
    UNKNOWN_STATUS;

    companion object {
        /**
         * Converts the server's string value of [status] into a [TrackerStatus],
         * ignoring case.
         *
         * Returns [UNKNOWN_STATUS] when the status is null or isn't in our enum.
         */
        fun from(status: String?): TrackerStatus {
            // A null status makes the right side null, which equals no name, so it falls back to
            // UNKNOWN_STATUS; "overdue" maps to OVERDUE.
            return values().firstOrNull { it.name == status?.uppercase() } ?: UNKNOWN_STATUS
        }
    }
}
