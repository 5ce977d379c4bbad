/*
 * Dashboard entry with a mutable notification flag, changeable after construction.
 */
package io.miralix.rewards.domain

data class StreakDashboardItemReward(
        var isNotificationEnabled: Boolean
) : RewardDashboardItem()
