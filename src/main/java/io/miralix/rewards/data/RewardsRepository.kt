/*
 * Fulfils the reward repository interface by handing each call straight to the authenticated API
 * services and returning their Single unchanged, with no state, caching or mapping in between.
 */
package io.miralix.rewards.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.rewards.domain.RewardRepositoryInterface

/**
 * A repository to fetch reward information for streaks, activities, and rewards
 */
internal class RewardsRepository(
    private val apiServices: AuthenticatedApiServices,
) : RewardRepositoryInterface {
    override fun fetchStreaks(): Single<NetworkStreaks> = apiServices.fetchStreaks()

    override fun fetchActivityCategories(type: PointActionType): Single<List<NetworkPointAction>> {
        // The type goes out as its lowercase value, so ONE_TIME is sent as "one_time".
        return apiServices.fetchPointsAction(type.value)
    }

    override fun fetchRewards(): Single<List<NetworkCurrentRewards>> {
        return apiServices.fetchCurrentRewards()
    }

    /**
     * The result is whatever claimed-reward record the API service returns for this id.
     */
    override fun updateReward(rewardId: Int): Single<NetworkClaimedReward> {
        return apiServices.updateReward(rewardId)
    }

    override fun fetchRedemptions(): Single<List<NetworkClaimedReward>> {
        return apiServices.fetchClaimedRewards()
    }

    override fun fetchRewardProgressSummary(): Single<NetworkRewardProgressSummary> {
        return apiServices.fetchRewardProgressSummary()
    }
}
