/*
 * Streak intro dashboard entry: streak counts as strings, point value as Int.
 */
package io.miralix.rewards.domain

data class RewardDashboardItemStreakIntro(
        val currentStreak: String,
        val longestStreak: String,
        val petName: String,
        val streakPointValue: Int
) : RewardDashboardItem()
