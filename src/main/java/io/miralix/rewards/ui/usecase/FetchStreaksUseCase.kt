package io.miralix.rewards.ui.usecase

import io.reactivex.Single
import io.miralix.rewards.domain.DomainStreaks
import io.miralix.rewards.domain.RewardRepositoryInterface

class FetchStreaksUseCase (private val repository: RewardRepositoryInterface) {
    fun execute(): Single<DomainStreaks> {
        // Converts the streaks response; repository errors pass through without being mapped.
        return repository.fetchStreaks().map { it.toDomain() }
    }
}
