/*
 * Fetches current rewards from the repository and maps the emitted result to domain rewards; an
 * error from the repository passes through map unchanged.
 */
package io.miralix.rewards.ui.usecase

import io.reactivex.Single
import io.miralix.rewards.data.toDomain
import io.miralix.rewards.domain.DomainCurrentReward
import io.miralix.rewards.domain.RewardRepositoryInterface

class FetchRewardsUseCase (private val repository: RewardRepositoryInterface) {
    fun execute(): Single<List<DomainCurrentReward>> {
        return repository.fetchRewards().map { it.toDomain() }
    }
}
