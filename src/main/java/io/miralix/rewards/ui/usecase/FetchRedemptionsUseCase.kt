package io.miralix.rewards.ui.usecase

import io.reactivex.Single
import io.miralix.rewards.data.toDomain
import io.miralix.rewards.domain.DomainClaimedReward
import io.miralix.rewards.domain.RewardRepositoryInterface

class FetchRedemptionsUseCase (private val repository: RewardRepositoryInterface) {
    fun execute(): Single<List<DomainClaimedReward>> {
        // Each network redemption is converted in order; an empty response gives an empty list.
        return repository.fetchRedemptions().map { it.toDomain() }
    }
}
