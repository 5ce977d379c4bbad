/*
 * Runs MainActivity under Robolectric, reached the way the app reaches it. opened signs in, sets
 * up the splash activity, waits for the intent the splash starts and builds the main screen from
 * it. Tests drive the bottom tabs, the chat's nav host, the rate-chat panel and the academy list.
 * They check views, destinations, backend records, logs and view-model state. Most steps are
 * asynchronous, so waits go through await with a label, and idle lets clicks and navigation
 * settle. Chat tests call openChat first.
 */
package io.miralix.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.login.PreloadingScreenActivity
import io.miralix.activity.main.MainActivity
import io.miralix.chat.domain.messages.TriageSymptomSlider
import io.miralix.chat.ui.ChatFragment
import io.miralix.chat.ui.ChatViewModel
import io.miralix.chat.ui.dialog.ChatMedicationLookupBottomSheet
import io.miralix.chat.ui.dialog.ChatSymptomSliderBottomSheet
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.consultsummary.ui.ConsultSummaryViewModel
import io.miralix.constants.Species
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import io.miralix.rating.data.NetworkRateChat
import io.miralix.rating.domain.RateChatUseCase
import io.miralix.rating.ui.RateChatViewModel
import io.miralix.user.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

/** What the main screen hosts, from the app's start as the seed's user. */
class MainScreenTest : AppTest() {
    /**
     * Returns only the activity. Tests that pause, resume or save state use opened to keep the
     * controller.
     */
    private fun mainScreen(): MainActivity = opened().get()

    private fun opened(): ActivityController<MainActivity> {
        signIn()
        val splash = Robolectric.buildActivity(PreloadingScreenActivity::class.java).setup().get()
        // The main screen is built from the intent the splash actually started. await polls
        // nextStartedActivity until it is non-null.
        return Robolectric.buildActivity(MainActivity::class.java, await("the main screen") { shadowOf(splash).nextStartedActivity }).setup()
    }

    private fun tabs(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)

    /** The chat tab, once the user (and so the address that the chat asks for) has loaded. */
    private fun openChat(main: MainActivity): NavController {
        await("the user") { main.getViewModel<UserViewModel>().user.value }
        tabs(main).selectedItemId = R.id.navigation_chat
        // Switching tabs is asynchronous, so the container is polled until it is shown before the
        // chat's nav host is looked up.
        await("the chat") { main.findViewById<View>(R.id.chatContainer).takeIf { it.isShown } }
        // Returns the chat's own NavController, separate from the main nav host, so tests can
        // navigate inside the chat.
        return (main.supportFragmentManager.findFragmentById(R.id.chat_nav_host_fragment) as NavHostFragment).navController
    }

    @Test
    fun anUnratedChatIsOfferedOnTheMainScreenAndRatedThere() {
        signIn()
        // A finished chat that the backend lists as not rated yet.
        get<RateChatUseCase>().createRateChat("conv-main-1", NetworkRateChat("conv-main-1", null, null, null, null)).blockingGet()
        // The unrated chat exists before the screen opens, so the rate panel can find it while the
        // main screen loads.
        val main = mainScreen()
        val rating = await("the rating") { main.findViewById<View>(R.id.rateChatContainer).takeIf { it.isShown } }

        // A positive vote is chosen before Rate is pressed. The saved backend record then carries
        // score "good" for conv-main-1.
        rating.findViewById<View>(R.id.imagePositive).performClick()
        rating.findViewById<View>(R.id.buttonRate).performClick()

        await("the rating to be saved") {
            // Each stored rating is a JSON string. A null score is filtered with isJsonNull, so
            // unrated records of the same conversation do not throw on asString.
            backend.records("chat_ratings").map { JsonParser.parseString(it).asJsonObject }
                .firstOrNull { it["conversation_id"].asString == "conv-main-1" && it["score"]?.takeIf { s -> !s.isJsonNull }?.asString == "good" }
        }
        await("the thanks") { rating.findViewById<View>(R.id.imageSubmitOk).takeIf { it.isShown } }
        // Pressing Rate again, on the thanks view, hides the whole panel.
        rating.findViewById<View>(R.id.buttonRate).performClick()
        assertEquals(View.GONE, rating.visibility)
    }

    @Test
    fun aVideoRecordedFromTheChatsChooserGoesToTheChat() {
        val main = mainScreen()
        openChat(main)
        val app = RuntimeEnvironment.getApplication()
        // Camera and media read permissions are granted first, so the chooser is not held up by
        // permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Registers an activity for ACTION_VIDEO_CAPTURE so the recording intent has something to
        // resolve to.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_VIDEO_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Recorder" } })
        // Every media file reports a duration of 12,000 ms, so the picked video has a length to
        // read.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(12_000, 0) }
        val chat = main.findViewById<View>(R.id.chatContainer)

        // Add image opens a chooser dialog. Its item at position 2 starts video recording, as the
        // later check on the intent's action confirms.
        chat.findViewById<View>(R.id.iconAddImage).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        val recording = shadowOf(main).nextStartedActivityForResult
        // Answers the recording with RESULT_OK and an empty Intent, as a camera finishing would.
        shadowOf(main).receiveResult(recording.intent, Activity.RESULT_OK, Intent())

        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recording.intent.action)
        await("the video preview") { chat.findViewById<View>(R.id.textVideoSelected).takeIf { it.isShown } }
    }

    @Test
    fun theStartChecksForAnUpdateAndFindsNone() {
        mainScreen()

        // The update check is observed only through the In-App-Update log tag, so the test waits
        // for that exact message.
        await("the update check") { ShadowLog.getLogsForTag("In-App-Update").firstOrNull { it.msg == "No update is needed" } }
    }

    @Test
    fun theProfileTabOpensAgain() {
        val main = mainScreen()
        // Waiting for Biscuit on screen makes sure home has loaded before the tabs change.
        await("the pets on home") { texts(main.window.decorView).takeIf { "Biscuit" in it } }

        // Profile, home, profile: the second visit to profile is the case under test. idle lets
        // each switch finish.
        listOf(R.id.navigation_profile, R.id.navigation_home, R.id.navigation_profile).forEach {
            tabs(main).selectedItemId = it
            idle()
        }

        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        assertEquals(R.id.petFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun backFromTheVetPageOpenedInTheChatReturnsToTheChat() {
        val main = mainScreen()
        val chat = openChat(main)
        // As tapping the vet's name in the chat does.
        chat.navigate(R.id.action_chatFragment_to_vetUrlWebViewFragment)
        idle()

        // Back should pop the web view within the chat's nav graph and leave the activity running.
        main.onBackPressed()

        assertEquals(R.id.chatFragment, chat.currentDestination!!.id)
        assertFalse(main.isFinishing)
    }

    @Test
    fun theWelcomeBackRatingLeavesTheChatInProgressAndWaitsWhileItRuns() {
        signIn()
        // conv-main-2 is the past chat offered for rating. It exists before opened, so the panel
        // shows on start.
        get<RateChatUseCase>().createRateChat("conv-main-2", NetworkRateChat("conv-main-2", null, null, null, null)).blockingGet()
        val screen = opened()
        val main = screen.get()
        val rating = await("the rating") { main.findViewById<View>(R.id.rateChatContainer).takeIf { it.isShown } }
        val chat = main.getViewModel<ChatViewModel>()
        // The chat opens after the panel appears, so a conversation is in progress while the
        // rating is submitted.
        openChat(main)
        val conversation = await("the conversation") { chat.getConversationId()?.takeIf { it.isNotEmpty() } }
        // The past chat is rated over the chat in progress, which stays.
        rating.findViewById<View>(R.id.imagePositive).performClick()
        rating.findViewById<View>(R.id.buttonRate).performClick()
        await("the thanks") { rating.findViewById<View>(R.id.imageSubmitOk).takeIf { it.isShown } }
        rating.findViewById<View>(R.id.buttonRate).performClick()
        assertEquals(conversation, chat.getConversationId())
        // A second unrated chat is added after the first was rated, for the resume to find.
        get<RateChatUseCase>().createRateChat("conv-main-3", NetworkRateChat("conv-main-3", null, null, null, null)).blockingGet()

        // Leaving and returning to the app is what fetches the rateable chat again.
        screen.pause().resume()

        await("the unrated chat") { main.getViewModel<RateChatViewModel>().rateableChat.value?.conversationId?.takeIf { it == "conv-main-3" } }
        // The view model now holds conv-main-3, yet the panel stays hidden and the conversation in
        // progress is unchanged.
        assertEquals(View.GONE, rating.visibility)
        assertEquals(conversation, chat.getConversationId())
    }

    @Test
    fun theChatsLoaderStopsTurningOnceTheChatHasStarted() {
        val main = mainScreen()
        openChat(main)
        // The loader is measured only after chatStatus reports SUCCESS.
        await("the chat to start") { main.getViewModel<ChatViewModel>().chatStatus.value?.takeIf { it.status == Status.SUCCESS } }
        val loader = main.findViewById<View>(R.id.iconLoadingRotate)
        // The angle is read once. A rotation still running would change it over the frames below.
        val angle = loader.rotation

        // A whole turn of the loader, frame by frame.
        repeat(100) { idle() }

        assertEquals(angle, loader.rotation)
    }

    @Test
    fun backFromTheChatsFirstScreenGoesHome() {
        val main = mainScreen()
        openChat(main)
        // Back is pressed only once the conversation has an id, so the chat's first screen is
        // showing.
        await("the chat to start") { main.getViewModel<ChatViewModel>().getConversationId()?.takeIf { it.isNotEmpty() } }

        main.onBackPressed()
        idle()

        assertFalse(main.isFinishing)
        assertFalse(main.findViewById<View>(R.id.chatContainer).isShown)
        // Back from the chat's first screen selects the home tab instead of closing the activity.
        assertEquals(R.id.navigation_home, tabs(main).selectedItemId)
    }

    @Test
    fun theChatsSheetsCloseWhenTheScreenIsRestored() {
        val screen = opened()
        openChat(screen.get())
        // single() also checks that the chat host holds exactly one ChatFragment.
        val chat = (screen.get().supportFragmentManager.findFragmentById(R.id.chat_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // Both sheets are shown on the chat fragment's parent manager under their TAG constants.
        ChatMedicationLookupBottomSheet(chat).show(chat.parentFragmentManager, ChatMedicationLookupBottomSheet.TAG)
        ChatSymptomSliderBottomSheet(TriageSymptomSlider("Itching", "How bad?", 0f, 10f, 1f, 5f, "symptoms", "next"), chat)
            .show(chat.parentFragmentManager, ChatSymptomSliderBottomSheet.TAG)
        idle()
        // Pause, stop, save and destroy run in that order, as before a recreation. The filled
        // Bundle is then handed to setup.
        val state = Bundle().also { screen.pause().stop().saveInstanceState(it).destroy() }

        // The restored activity gets the same intent plus the saved state.
        val restored = Robolectric.buildActivity(MainActivity::class.java, screen.intent).setup(state).get()
        idle()

        val fragments = (restored.supportFragmentManager.findFragmentById(R.id.chat_nav_host_fragment) as NavHostFragment).childFragmentManager.fragments
        // After restoring, neither sheet is among the chat host's fragments.
        assertFalse(fragments.any { it is ChatMedicationLookupBottomSheet || it is ChatSymptomSliderBottomSheet })
    }

    @Test
    fun aConsultSummaryOpenedAfterARatingIsNotOpenedAgainWhenTheRatingsViewIsMadeAgain() {
        val screen = opened()
        val app = RuntimeEnvironment.getApplication()
        // Drains every started activity from the application's queue and counts the consult
        // summary ones. Because it consumes the queue, each call counts only activities started
        // since the previous one.
        fun summariesOpened() = generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == ConsultSummaryActivity::class.java.name }
        val rating = screen.get().supportFragmentManager.findFragmentById(R.id.rateChatFragment)!!
        // The summary for conv-9001 is fetched through the rating fragment's own
        // ConsultSummaryViewModel.
        rating.getViewModel<ConsultSummaryViewModel>().fetchChatThreadsConsultSummaries("conv-9001")
        await("the summary") { summariesOpened().takeIf { it > 0 } }

        // Its view made again, as when the device turns; the fragment's view models stay.
        screen.get().supportFragmentManager.apply {
            // commitNow runs each transaction at once, so the view is destroyed and made again
            // before idle.
            beginTransaction().detach(rating).commitNow()
            beginTransaction().attach(rating).commitNow()
        }
        idle()

        // The earlier call drained the queue, so any summary the remade view opens would show here
        // as a nonzero count.
        assertEquals(0, summariesOpened())
    }

    @Test
    fun theAcademyTabLoadsOnceForAChosenSpeciesAfterTheAppReturns() {
        val screen = opened()
        val main = screen.get()
        tabs(main).selectedItemId = R.id.navigation_academy
        await("the academy") { main.findViewById<View>(R.id.recyclerAcademy)?.takeIf { it.isShown } }
        // The app leaves and returns twice before counting starts.
        repeat(2) { screen.pause().resume() }
        val vm = main.getViewModel<MainViewModel>()
        var loads = 0
        // observeForever delivers the current value at once, so loads is reset after registering.
        // Only loads caused by the species change are then counted.
        vm.academyData.observeForever { if (it.status == Status.LOADING) loads++ }
        loads = 0

        // Changing academyPet to Cat must produce exactly one LOADING emission on academyData.
        vm.academyPet.value = Species.Cat

        assertEquals(1, loads)
    }
}
