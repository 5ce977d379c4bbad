/*
 * Immutable snapshot of reward progress: task, reward, point and streak counts.
 */
package io.miralix.rewards.domain

data class RewardProgressSummary(
        val title: String,
        val tasksDue: Int,
        val rewardsAvailable: Int,
        val pointsEarned: Int,
        val pointsPossible: Int,
        val pointsOverall: Int,
        val streakCount: Int,
        val pointsPerStreak: Int
)
