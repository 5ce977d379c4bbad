package io.miralix.journal.data

/**
 * Declaration order fixes each constant's ordinal; reordering changes any ordinal-based value.
 */
enum class NetworkTrackerType {
    NUTRITION,
    EXERCISE,
    POO,
    GROOMING,
    PEE,
    WEIGHT,
    MEDICATION
}
