/*
 * Dashboard entry for the points intro: total points, points per period and a pet name.
 */
package io.miralix.rewards.domain

data class RewardDashboardItemPointIntro(
    val totalPoints: Int,
    val pointsPerPeriod: Int,
    val petName: String
): RewardDashboardItem()
