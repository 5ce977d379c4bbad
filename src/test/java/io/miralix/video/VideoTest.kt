/*
 * Covers leaving the video queue and the setup of the call screen. After
 * ChatViewModel.switchToChat, a signed-in user in the queue reads position 0, while without
 * sign-in the switch reports ERROR. VideoActivity, opened with a consult token and a conversation
 * id, leaves its call controls unwired when the room does not connect. It finishes when a camera
 * or microphone permission is refused.
 */
package io.miralix.video

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import io.miralix.AppTest
import io.miralix.R
import io.miralix.chat.ui.ChatViewModel
import io.miralix.core.AuthenticatedApiServices
import io.miralix.core.Status
import io.miralix.video.ui.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The video queue and the video call screen, whose room never connects here. */
class VideoTest : AppTest() {
    private fun videoIntent() = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
        .putExtra("video_consult_token", "token-1").putExtra("conversation_id", "conv-1")

    @Test
    fun switchingToTextChatLeavesTheVideoQueue() {
        signIn()
        val services: AuthenticatedApiServices = get()
        // The user must start with a positive position, otherwise leaving the queue could not be
        // told apart from never having joined it.
        assertTrue(services.fetchVideoQueuePosition().blockingGet().current_queue_position > 0)

        get<ChatViewModel>().switchToChat()

        // The position is fetched again inside the block, so it is reread until it reaches 0.
        await("the user to leave the queue") {
            services.fetchVideoQueuePosition().blockingGet().takeIf { it.current_queue_position == 0 }
        }
    }

    @Test
    fun aFailedSwitchToTextChatIsShown() {
        // Unlike the test above, there is no signIn here, and the switch is expected to fail.
        val chat = get<ChatViewModel>()

        chat.switchToChat()

        assertEquals(Status.ERROR, await("the error") { chat.switchChat.value }.status)
    }

    @Test
    fun whenTheRoomFailsToConnectTheCallControlsStayOff() {
        signIn()
        // Both permissions are granted up front, so that setup goes past the permission request to
        // the room connection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(VideoActivity::class.java, videoIntent()).setup().get()
        idle()

        val mute = activity.findViewById<ImageView>(R.id.iconMute)
        // A mute icon with no click listener means the controls were never wired, and the activity
        // must still stay open.
        assertFalse(mute.hasOnClickListeners())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutCameraAndMicrophoneTheCallCloses() {
        signIn()
        val activity = Robolectric.buildActivity(VideoActivity::class.java, videoIntent()).setup().get()

        // Only the camera is denied, and that single refusal is expected to finish the activity.
        activity.onRequestPermissionsResult(546, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))

        assertTrue(activity.isFinishing)
    }
}
