/*
 * Maps reward availability strings onto constants, with UNKNOWN for unmatched input.
 */
package io.miralix.rewards.data

/**
 * Enum class for availability status for available rewards
 */
enum class RewardStatus(
    val value: String,
) {
    INACTIVE("inactive"),
    ACTIVE("active"),
    SOLD_OUT("sold_out"),
    UNKNOWN("unknown"),
    ;

    companion object {
        fun getByValue(value: String): RewardStatus =
            values().find {
                // Only names are compared, so "sold_out" and "Sold_Out" both give SOLD_OUT.
                it.name == value.uppercase()
            } ?: run { UNKNOWN }
    }
}
