/*
 * Holds one reward on offer; only the id and status cannot be null.
 */
package io.miralix.rewards.domain

import io.miralix.rewards.data.RewardStatus

data class DomainCurrentReward(
    val id: Int,
    val title: String?,
    val description: String?,
    val costInPoints: String?,
    val status: RewardStatus

)
