/*
 * Maps current-reward records from the network into domain rewards one to one, converting only the
 * status text.
 */
package io.miralix.rewards.data

import io.miralix.rewards.domain.DomainCurrentReward

data class NetworkCurrentRewards(
    val id: Int,
    val title: String,
    val description: String,
    val cost_in_points: String,
    val status: String
) {
    /**
     * The status string is resolved through RewardStatus.getByValue, while cost_in_points stays a
     * String as received.
     */
    fun toDomain(): DomainCurrentReward {
        return DomainCurrentReward(
            id = id,
            title = title,
            description = description,
            costInPoints = cost_in_points,
            status = RewardStatus.getByValue(status)
        )
    }
}

fun List<NetworkCurrentRewards>.toDomain(): List<DomainCurrentReward> {
    return this.map { reward -> reward.toDomain() }
}
