package io.miralix.rewards.data

import io.miralix.common.parseStringVariables
import io.miralix.home.PetV2
import io.miralix.rewards.domain.RewardProgressSummary

data class NetworkRewardProgressSummary(
    val summary_text: String,
    val total_points: Int,
    val current_points: Int,
    val points_threshold: Int,
    val tasks_due: Int,
    val rewards_available: Int,
    val current_streak: Int,
    val points_per_streak: Int
) {
    /**
     * The pet defaults to null; parseStringVariables fills placeholders in summary_text using it.
     */
    fun toDomain(pet: PetV2? = null): RewardProgressSummary {
        // current_streak and points_per_streak map to streaks and streak_ppd; the other counts
        // copy across unchanged.
        val domainSummary = RewardProgressSummary(
            summaryText = summary_text.parseStringVariables(pet),
            tasksDue = tasks_due,
            rewardsAvailable = rewards_available,
            currentPoints = current_points,
            pointsThreshold = points_threshold,
            totalPoints = total_points,
            streaks = current_streak,
            streak_ppd = points_per_streak
        )
        return domainSummary
    }
}
