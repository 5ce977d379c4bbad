/*
 * Dashboard entry holding claimed and current reward lists, both nullable.
 */
package io.miralix.rewards.domain

data class RewardDashboardItemReward(
        val claimedRewards: List<DomainClaimedReward>?,
        val currentRewards: List<DomainCurrentReward>?
) : RewardDashboardItem()
