/*
 * Loads the reward progress summary from the repository and converts it to the domain summary,
 * handing the optional pet, null by default, to that conversion.
 */
package io.miralix.rewards.ui.usecase

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.rewards.data.NetworkRewardProgressSummary
import io.miralix.rewards.domain.RewardProgressSummary
import io.miralix.rewards.domain.RewardRepositoryInterface
import kotlin.random.Random

class FetchRewardProgressSummaryUseCase (private val repository: RewardRepositoryInterface) {
    fun execute(pet: PetV2? = null): Single<RewardProgressSummary> {
        return repository.fetchRewardProgressSummary().map { it.toDomain(pet) }
    }

    /**
     * Private sample summary with name and pronoun placeholders in its message; its random values
     * are drawn once, when the use case is built.
     */
    private val testObject=NetworkRewardProgressSummary(
        "Keep it up! {{PET_NAME}}'s living {{PET_PRONOUN}} best life.",
        Random.nextInt(0, 5000),
        Random.nextInt(0, 500),
        500,
        Random.nextInt(0, 5000),
        Random.nextInt(0, 5000),
        3,
        10
    )
}
