/*
 * Drives the consult summary screen under Robolectric for one seeded consult, follows its
 * all-recommendations link into the navigation graph, and then acts on two recommendation cards.
 * Each click is checked against the backend's recorded recommendation rows, and the vote is also
 * checked against the card's own buttons.
 */
package io.miralix.consultsummary

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import io.miralix.AppTest
import io.miralix.R
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import org.junit.Test
import org.robolectric.Robolectric

/** From a consult's summary to all of its recommendations, and the cards' feedback and skip. */
class ConsultRecommendationsTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"

    @Test
    fun theConsultsRecommendationsTakeFeedbackAndSkipFromTheirCards() {
        signIn()
        // The activity reads the pet and the consult from these extras, and the later checks
        // expect consult 801 to hold recommendations 601 and 603.
        val activity = Robolectric.buildActivity(ConsultSummaryActivity::class.java,
            Intent().putExtra("Pet_ID", biscuit).putExtra("Consult_ID", "801")).setup().get()
        // takeIf yields null until the link is shown, so await keeps waiting for the loaded
        // summary before clicking.
        await("the link") { activity.findViewById<View>(R.id.textAllRecommendations).takeIf { it.isShown } }.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waiting on the destination confirms the click navigated before the list is looked up.
        await("the recommendations") { host.navController.currentDestination?.id?.takeIf { it == R.id.recommendationFragment } }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerRecommendations)
        // Looks a card up by header text among the list's attached children only, so a card that
        // is not laid out is not found; with no title it finds the teeth card.
        fun card(title: String = "Brush Biscuit's teeth") = await(title) {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.recommendationHeaderText)?.text == title }
        }

        card().findViewById<View>(R.id.recommendationFeedbackUpVoteButton).performClick()
        // The up-vote must reach the backend as recommendation 601 marked helpful.
        await("601 helpful") { backend.records("recommendations").firstOrNull { "\"id\":601" in it && "\"helpfulness\":\"helpful\"" in it } }
        // card() is looked up again on each poll, and the wait passes once its vote buttons are no
        // longer shown.
        await("the votes gone") { card().takeIf { !it.findViewById<View>(R.id.recommendationFeedbackUpVoteButton).isShown } }

        // The bowl, not the teeth: the teeth card's product is the one the product test buys from this consult.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the last item first makes the bowl card an attached child, since card()
        // searches nothing else.
        card("Switch to a slow-feeder bowl").findViewById<View>(R.id.recommendationSkipContainer).performClick()
        // The skip must be recorded as recommendation 603 with status skipped.
        await("603 skipped") { backend.records("recommendations").firstOrNull { "\"id\":603" in it && "\"status\":\"skipped\"" in it } }
    }
}
