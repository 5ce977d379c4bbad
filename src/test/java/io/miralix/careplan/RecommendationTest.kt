/*
 * Exercises RecommendationViewModel against the backend for two seeded pets, held as fixed ids in
 * biscuit and miso, plus one custom view built directly. byConsult starts a load for a consult and
 * waits until recommendations holds a SUCCESS outcome whose data passes until. The skip and
 * feedback tests call it first, so the list exists before their change. Completion publishes to
 * its own LiveData, with a fixed message on failure.
 */
package io.miralix.careplan

import android.view.View
import io.miralix.AppTest
import io.miralix.R
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationFrequency
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.domain.RecommendationType
import io.miralix.careplan.recommendation.ui.RecommendationViewModel
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardBottomBarView
import io.miralix.core.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get
import org.robolectric.RuntimeEnvironment

/** A consult's care-plan recommendations and what can be done with one. */
class RecommendationTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"
    private val miso = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"

    /**
     * until tests the loaded list and accepts any list by default. await keeps polling until the
     * list passes.
     */
    private fun RecommendationViewModel.byConsult(petId: String, consultId: String, until: (List<*>) -> Boolean = { true }) =
        getRecommendationsByConsult(petId, consultId).let {
            await("recommendations of $consultId") { recommendations.value?.takeIf { it.status == Status.SUCCESS }?.data?.takeIf(until) }
        }

    @Test
    fun aConsultListsItsRecommendationsWithTheirKinds() {
        signIn()
        val recommendations = get<RecommendationViewModel>().byConsult(biscuit, "801")

        // Consult 801 lists 601 then 603, typed ACTION and PRODUCT. The first carries a weekly
        // recurrence.
        assertEquals(listOf(601, 603), recommendations.map { it.id })
        assertEquals(listOf(RecommendationType.ACTION, RecommendationType.PRODUCT), recommendations.map { it.type })
        assertEquals(RecommendationFrequency.WEEKLY, recommendations.first().recurringInfo!!.frequency)
    }

    @Test
    fun completingARecommendationReportsItCompleted() {
        signIn()
        val vm = get<RecommendationViewModel>()

        vm.completeRecommendation(biscuit, "603")

        // The data is cast to Recommendation. Any other type reads as null and keeps the wait
        // going.
        val done = await("completed") { vm.completeRecommendation.value?.takeIf { it.status == Status.SUCCESS }?.data as? Recommendation }
        assertEquals(603, done.id)
        assertEquals(RecommendationStatus.COMPLETED, done.status)
    }

    @Test
    fun aFailedCompletionShowsTheFixedMessage() {
        signIn()
        val vm = get<RecommendationViewModel>()

        // Id 9999 makes the completion fail.
        vm.completeRecommendation(biscuit, "9999")

        val failed = await("error") { vm.completeRecommendation.value?.takeIf { it.status == Status.ERROR } }
        // The failure shows the view model's fixed text.
        assertEquals("There was an error marking this recommendation complete. Please try again.", failed.message)
    }

    @Test
    fun skippingARecommendationRefreshesTheConsultListWithItSkipped() {
        signIn()
        val vm = get<RecommendationViewModel>()
        vm.byConsult(miso, "803")

        // The consult id is passed so the list for 803 is loaded again. The wait checks that
        // refreshed list for 605 as SKIPPED.
        vm.skipRecommendation(miso, 605, "803")

        await("605 skipped") {
            vm.recommendations.value?.data?.firstOrNull { it.id == 605 && it.status == RecommendationStatus.SKIPPED }
        }
    }

    @Test
    fun feedbackIsStoredAndTheListRefreshed() {
        signIn()
        val vm = get<RecommendationViewModel>()
        vm.byConsult(biscuit, "801")

        // isHelpful = false must be stored as helpfulness "unhelpful" on record 601.
        vm.submitRecommendationFeedback(biscuit, 601, "801", isHelpful = false)

        // Records are matched as raw JSON text, so the key and value spacing must match the stored
        // form exactly.
        await("601 unhelpful") { backend.records("recommendations").firstOrNull { "\"id\":601" in it && "\"helpfulness\":\"unhelpful\"" in it } }
    }

    @Test
    fun aBottomBarBuiltInCodeReportsItsVotesAndSkip() {
        val clicks = mutableListOf<String>()
        // Built straight from the application context, to check that the view wires its own child
        // buttons.
        val bar = RecommendationCardBottomBarView(RuntimeEnvironment.getApplication())
        bar.setOnClickListeners(object : RecommendationCardBottomBarView.RecommendationCardBottomBarClickListeners {
            override fun onUpVoteClick() { clicks += "up" }
            override fun onDownVoteClick() { clicks += "down" }
            override fun onSkipClick() { clicks += "skip" }
        })

        listOf(R.id.recommendationFeedbackUpVoteButton, R.id.recommendationFeedbackDownVoteButton, R.id.recommendationSkipContainer)
            .forEach { bar.findViewById<View>(it).performClick() }

        // Each button reaches its own callback, in the order clicked.
        assertEquals(listOf("up", "down", "skip"), clicks)
    }
}
