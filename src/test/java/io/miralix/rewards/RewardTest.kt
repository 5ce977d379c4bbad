package io.miralix.rewards

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.rewards.data.PointActionName
import io.miralix.rewards.data.RewardStatus
import io.miralix.rewards.domain.RewardDashboardItemAction
import io.miralix.rewards.domain.RewardDashboardItemPointIntro
import io.miralix.rewards.domain.RewardDashboardItemReward
import io.miralix.rewards.domain.RewardDashboardItemStreakIntro
import io.miralix.rewards.domain.RewardDashboardItemTerms
import io.miralix.rewards.ui.RewardViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

/** The rewards dashboard (points, rewards, streaks, point actions) and claiming a reward. */
class RewardTest : AppTest() {
    private fun user(): JsonObject = backend.records("users").map { JsonParser.parseString(it).asJsonObject }
        .single { it["id"].asString == SEED_USER_ID }

    @Test
    fun theDashboardShowsPointsRewardsStreakAndActionsInOrder() {
        signIn()
        val rewards = get<RewardViewModel>().apply { petName.value = "biscuit" }

        rewards.fetchRewardsData()

        val items = await("the dashboard") { rewards.rewardsData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        val points = user()
        assertEquals(RewardDashboardItemPointIntro(points["total_points"].asInt, points["reward_points"].asInt, "Biscuit"), items[0])
        val reward = items[1] as RewardDashboardItemReward
        assertTrue(reward.claimedRewards!!.any { it.redemptionCode == "K7PX2M9Q" })
        assertEquals(RewardStatus.SOLD_OUT, reward.currentRewards!!.single { it.id == 4 }.status)
        assertEquals(RewardDashboardItemStreakIntro("4", "11", "Biscuit", 25), items[2])
        assertEquals(listOf(PointActionName.TRACK_CARE_TASK, PointActionName.COMPLETE_ALL_DAILY_TASKS, PointActionName.TWO_PLUS_WEEK_STREAK),
            (items[3] as RewardDashboardItemAction).baseDomainPointActions!!.map { it.name })
        assertTrue(items[4] is RewardDashboardItemTerms)
        assertEquals(5, items.size)
    }

    @Test
    fun claimingAnActiveRewardSpendsItsPointsAndGivesACode() {
        signIn()
        val before = user()["reward_points"].asInt
        val rewards = get<RewardViewModel>()

        rewards.updateReward(1)

        val claimed = await("the claim") { rewards.currentRewardClaimed.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("$5 off your next order", claimed.title)
        assertTrue(claimed.redemptionCode!!.matches(Regex("[A-Z0-9]{8}")))
        assertEquals(before - 250, user()["reward_points"].asInt)
    }

    @Test
    fun aSoldOutRewardCannotBeClaimed() {
        signIn()
        val before = user()["reward_points"].asInt
        val rewards = get<RewardViewModel>()

        rewards.updateReward(4)

        assertEquals(Status.ERROR, await("the refusal") { rewards.currentRewardClaimed.value }.status)
        assertEquals(before, user()["reward_points"].asInt)
    }
}
