/*
 * Numeric codes for dashboard entry kinds, numbered one through five.
 */
package io.miralix.rewards.domain

@Suppress("UNUSED")
enum class RewardDashboardItemType(val value: Int) {
    REWARD_POINT_INTRO(1),
    REWARD_POINT_REWARD(2),
    STREAK_INTRO(3),
    REWARD_POINT_ACTION(4),
    REWARD_TERMS(5)
}
