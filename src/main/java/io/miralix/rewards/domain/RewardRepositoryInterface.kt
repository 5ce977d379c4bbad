/*
 * Contract for reward data access; each call returns an RxJava Single that emits once, carrying
 * network-layer models rather than domain types.
 */
package io.miralix.rewards.domain

import io.reactivex.Single
import io.miralix.rewards.data.NetworkClaimedReward
import io.miralix.rewards.data.NetworkCurrentRewards
import io.miralix.rewards.data.NetworkPointAction
import io.miralix.rewards.data.NetworkRewardProgressSummary
import io.miralix.rewards.data.NetworkStreaks
import io.miralix.rewards.data.PointActionType

interface RewardRepositoryInterface {

    fun fetchRewardProgressSummary(): Single<NetworkRewardProgressSummary>

    fun fetchRewards(): Single<List<NetworkCurrentRewards>>

    /**
     * Takes a reward id and emits a claimed-reward model.
     */
    fun updateReward(rewardId: Int): Single<NetworkClaimedReward>

    fun fetchRedemptions(): Single<List<NetworkClaimedReward>>

    fun fetchStreaks(): Single<NetworkStreaks>

    /**
     * Emits point actions for the requested action type.
     */
    fun fetchActivityCategories(type: PointActionType): Single<List<NetworkPointAction>>

}
