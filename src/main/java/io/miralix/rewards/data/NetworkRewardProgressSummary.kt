/*
 * Builds the domain reward progress summary from the network counts, filling placeholders in the
 * summary text from an optional pet.
 */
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
     * pet defaults to null and is handed to parseStringVariables for summary_text. The point
     * fields are renamed: current_points becomes pointsEarned, points_threshold becomes
     * pointsPossible and total_points becomes pointsOverall, so 40, 100 and 250 land in those
     * three in that order.
     */
    fun toDomain(pet: PetV2? = null): RewardProgressSummary {
        // current_streak and points_per_streak map to streakCount and pointsPerStreak; the other counts
        // copy across unchanged.
        val domainSummary = RewardProgressSummary(
            title = summary_text.parseStringVariables(pet),
            tasksDue = tasks_due,
            rewardsAvailable = rewards_available,
            pointsEarned = current_points,
            pointsPossible = points_threshold,
            pointsOverall = total_points,
            streakCount = current_streak,
            pointsPerStreak = points_per_streak
        )
        return domainSummary
    }
}
