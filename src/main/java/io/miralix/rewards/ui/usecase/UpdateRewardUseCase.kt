/*
 * Sends an update for the given reward id through the repository and maps the returned record to a
 * domain claimed reward.
 */
package io.miralix.rewards.ui.usecase

import io.reactivex.Single
import io.miralix.rewards.domain.DomainClaimedReward
import io.miralix.rewards.domain.RewardRepositoryInterface

class UpdateRewardUseCase (private val repository: RewardRepositoryInterface) {
    fun execute(rewardId:Int): Single<DomainClaimedReward> {
        return repository.updateReward(rewardId).map { it.toDomain() }
    }
}
