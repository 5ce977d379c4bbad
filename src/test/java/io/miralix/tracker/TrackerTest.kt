/*
 * Exercises TrackerViewModel and OptInTrackerReminderUseCase for the signed-in seeded user.
 * Fetching a pet's trackers lists only recommendations that have a tracker, each with its status.
 * Starting a tracker gives it back as COMPLETE. The reminder opt-in is written to the user's
 * stored record in both directions.
 */
package io.miralix.tracker

import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.tracker.domain.TrackerStatus
import io.miralix.tracker.ui.TrackerViewModel
import io.miralix.tracker.ui.usecase.OptInTrackerReminderUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The trackers of a pet's care plan, starting one, and the tracker reminders setting. */
class TrackerTest : AppTest() {
    @Test
    fun onlyRecommendationsWithATrackerAreListed() {
        signIn()
        val trackers = get<TrackerViewModel>()

        trackers.fetchTrackers(BISCUIT)

        val listed = await("the trackers") { trackers.trackers.value?.takeIf { it.status == Status.SUCCESS }?.data }
        // filterKeys limits the comparison to recommendations 601 to 604, so other trackers of the
        // pet don't matter; 602 and 604 must be absent.
        assertEquals(mapOf(601 to TrackerStatus.DUE, 603 to TrackerStatus.UPCOMING),
            listed.associate { it.recommendationId to it.status }.filterKeys { it in 601..604 })
    }

    @Test
    fun startingATrackerCompletesIt() {
        signIn()
        val trackers = get<TrackerViewModel>()
        trackers.fetchTrackers(MISO)
        val coat = await("the trackers") { trackers.trackers.value?.data }.single { it.recommendationId == 605 }

        // The started tracker comes back in trackerSelected, not in the trackers list fetched
        // above.
        trackers.startTrackingClicked(MISO, coat)

        val started = await("the started tracker") { trackers.trackerSelected.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals(605, started.recommendationId)
        assertEquals(TrackerStatus.COMPLETE, started.status)
    }

    @Test
    fun trackerRemindersCanBeTurnedOffAndOn() {
        signIn()
        val optIn = get<OptInTrackerReminderUseCase>()
        // Each call rereads the stored user records, so every assertion sees the latest write.
        fun savedOptIn() = backend.records("users").map { JsonParser.parseString(it).asJsonObject }
            .single { it["id"].asString == SEED_USER_ID }["tracker_reminder_opt_in"].asBoolean

        // Writing false and then true checks that both values are saved, whatever the seeded
        // record held before.
        optIn.execute(false).blockingGet()
        assertEquals(false, savedOptIn())
        optIn.execute(true).blockingGet()
        assertEquals(true, savedOptIn())
    }

    companion object {
        const val BISCUIT = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"
        const val MISO = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"
    }
}
