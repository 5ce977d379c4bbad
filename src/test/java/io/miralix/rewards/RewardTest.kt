/*
 * Exercises RewardViewModel and the rewards screens against the fake backend. Dashboard values and
 * claims are compared with the users record read back after each step. The dashboard is checked
 * slot by slot: points intro, rewards, streak intro, point actions and terms, five items in all.
 * Claims go through updateReward with a reward id: success lowers reward_points and returns a
 * code, while a sold-out reward leaves the points unchanged.
 */
package io.miralix.rewards

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.core.Status
import io.miralix.rewards.data.PointActionName
import io.miralix.rewards.data.RewardStatus
import io.miralix.rewards.domain.RewardDashboardItemAction
import io.miralix.rewards.domain.RewardDashboardItemPointIntro
import io.miralix.rewards.domain.RewardDashboardItemReward
import io.miralix.rewards.domain.RewardDashboardItemStreakIntro
import io.miralix.rewards.domain.RewardDashboardItemTerms
import io.miralix.rewards.ui.RewardViewModel
import io.miralix.rewards.ui.screens.RewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The rewards dashboard (points, rewards, streaks, point actions) and claiming a reward. */
class RewardTest : AppTest() {
    /**
     * Re-reads the seeded user's record on every call, so before and after values reflect writes
     * made in between. single fails if the id matches no record or several.
     */
    private fun user(): JsonObject = backend.records("users").map { JsonParser.parseString(it).asJsonObject }
        .single { it["id"].asString == SEED_USER_ID }

    @Test
    fun theDashboardShowsPointsRewardsStreakAndActionsInOrder() {
        signIn()
        // The pet name is set in lowercase, and the points intro is expected to show it
        // capitalised.
        val rewards = get<RewardViewModel>().apply { petName.value = "biscuit" }

        rewards.fetchRewardsData()

        val items = await("the dashboard") { rewards.rewardsData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        val points = user()
        // The expected points come from the stored user rather than fixed numbers, so the check
        // follows the seed data.
        assertEquals(RewardDashboardItemPointIntro(points["total_points"].asInt, points["reward_points"].asInt, "Biscuit"), items[0])
        val reward = items[1] as RewardDashboardItemReward
        assertTrue(reward.claimedRewards!!.any { it.redemptionCode == "K7PX2M9Q" })
        assertEquals(RewardStatus.SOLD_OUT, reward.currentRewards!!.single { it.id == 4 }.status)
        assertEquals(RewardDashboardItemStreakIntro("4", "11", "Biscuit", 25), items[2])
        assertEquals(listOf(PointActionName.TRACK_CARE_TASK, PointActionName.COMPLETE_ALL_DAILY_TASKS, PointActionName.TWO_PLUS_WEEK_STREAK),
            (items[3] as RewardDashboardItemAction).baseDomainPointActions!!.map { it.name })
        assertTrue(items[4] is RewardDashboardItemTerms)
        // The size check pins the dashboard to exactly these five items, with nothing extra after
        // the terms.
        assertEquals(5, items.size)
    }

    @Test
    fun theHeaderPointsOpenTheSelectedPetsDashboard() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The counter is clicked only after the header shows the selected pet, because the started
        // intent carries that pet's id in Pet_ID.
        await("the selected pet") { main.findViewById<TextView>(R.id.textHeaderPetName).text.takeIf { it == "Biscuit" } }

        main.findViewById<View>(R.id.viewRewardCounter).performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RewardActivity::class.java.name, intent.component!!.className)
        assertEquals("5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01", intent.getStringExtra("Pet_ID"))
        // The captured intent is replayed into a real RewardActivity, whose views must then
        // mention the pet.
        val dashboard = Robolectric.buildActivity(RewardActivity::class.java, intent).setup().get()
        await("the pet's dashboard") { texts(dashboard.window.decorView).takeIf { it.any { t -> "Biscuit" in t } } }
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
        // Claiming reward 1 must lower reward_points by exactly 250; for example, 1000 before
        // gives 750 after.
        assertEquals(before - 250, user()["reward_points"].asInt)
    }

    @Test
    fun aSoldOutRewardCannotBeClaimed() {
        signIn()
        val before = user()["reward_points"].asInt
        val rewards = get<RewardViewModel>()

        rewards.updateReward(4)

        // Reward 4 is the one the dashboard test sees as SOLD_OUT. Its claim must end in ERROR,
        // and reward_points must stay at the value read before the call.
        assertEquals(Status.ERROR, await("the refusal") { rewards.currentRewardClaimed.value }.status)
        assertEquals(before, user()["reward_points"].asInt)
    }
}
