/*
 * Runs a two-party video call: it checks camera and microphone permissions, starts a front-camera
 * capture, routes audio through AudioSwitch and joins a room named after the stored user ID, using
 * the token from the launching intent. Room and participant listeners put the remote video in the
 * primary view and show an overlay while the other side's camera is off, and unsubscribing that
 * remote video closes the screen. Mute and camera-visibility state live in VideoChatViewModel,
 * whose observers, registered only after the room connects, apply it to the microphone, the local
 * track and the icons. switchMainView moves both tracks between the two VideoViews, and onStop
 * releases the tracks and leaves the room.
 */
package io.miralix.video.ui

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.video.Camera2Capturer
import com.twilio.video.ConnectOptions
import com.twilio.video.EncodingParameters
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoDimensions
import com.twilio.video.VideoFormat
import com.twilio.video.VideoView
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.app.Fuzzy
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestAudioAndCameraPermission
import io.miralix.common.visible
import io.miralix.manager.SharedPrefManager
import io.miralix.utils.popAnimation
import io.miralix.video.getBackCameraId
import io.miralix.video.getCameraCapturer
import io.miralix.video.getFrontCameraId
import io.miralix.video.segment.fireDisableUserCamera
import io.miralix.video.segment.fireEndVideoChat
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reads the intent extras video_consult_token and conversation_id, and needs camera and microphone
 * permission before any capture or connection starts.
 */
class VideoActivity : FuzzyBaseActivity() {

    /**
     * Holds primaryUserMute and primaryUserCameraVisibility, which change only through toggleMute
     * and toggleCameraVisibility from the icon clicks.
     */
    private val viewModel: VideoChatViewModel by viewModel()

    /**
     * By default the primary view shows the remote track and the secondary view shows the local
     * preview; switchMainView swaps them.
     */
    private lateinit var videoViewPrimary: VideoView
    private lateinit var videoViewSecond: VideoView
    private lateinit var iconCameraSwitch: ImageView
    private lateinit var iconCameraDisable: ImageView
    private lateinit var iconMute: ImageView
    /**
     * Shown in place of the local preview while the user's camera is turned off.
     */
    private lateinit var clSecondaryDisabled: ConstraintLayout
    private lateinit var fabDisconnect: ImageView
    /**
     * Shown over the primary view while the remote participant's video track is disabled.
     */
    private lateinit var clVetCameraOff: ConstraintLayout

    /**
     * Assigned in initiateCameraCapturer; switchCamera reads it, which is safe only because its
     * click listeners are installed after the room connects, and that happens after capture has
     * started.
     */
    private lateinit var cameraCapturer: Camera2Capturer
    /**
     * Stays null until connectToRoom runs, so onStop must use a safe call.
     */
    private var room: Room? = null
    /**
     * Null if track creation failed; connectToRoom then returns without connecting.
     */
    private var localVideoTrack: LocalVideoTrack? = null
    private var localAudioTrack: LocalAudioTrack? = null

    /**
     * Built in onCreate before any connection attempt, because connectToRoom can run straight from
     * onCreate when permissions are already granted.
     */
    private lateinit var videoRoomConnectionListener: Room.Listener
    /**
     * Set when the remote video is subscribed; while null, switchMainView's safe calls skip it.
     */
    private var remoteVideoTrack: RemoteVideoTrack? = null

    /**
     * Falls back to an empty string when the extra is missing and is passed to ConnectOptions
     * unchanged.
     */
    private var accessToken = ""
    /**
     * Chooses which party fills the large primary view: USER puts the local camera there, AGENT
     * puts the remote feed there.
     */
    private enum class VideoParticipant {
        USER, AGENT
    }

    /**
     * Lazy, so the system service is fetched on first use in the mute observer, once the activity
     * context is ready.
     */
    private val audioManager by lazy {
        getSystemService(AUDIO_SERVICE) as AudioManager
    }
    /**
     * Built with the application context and a preference order of Bluetooth, then wired headset,
     * then speakerphone; the callback in connectToRoom then picks the first device it is handed.
     */
    private val audioSwitch = AudioSwitch(
        Fuzzy.instance.applicationContext,
        preferredDeviceList = listOf(
            AudioDevice.BluetoothHeadset::class.java,
            AudioDevice.WiredHeadset::class.java,
            AudioDevice.Speakerphone::class.java
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        accessToken = intent.getStringExtra("video_consult_token") ?: ""
        // Must run before createChooserDialog, which may connect immediately and pass this
        // listener to Video.connect.
        initializeRoomConnectionListener()
        // Drop the translucent status bar and tint it
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)

        // Views are looked up before createChooserDialog because initiateCameraCapturer adds a
        // sink to videoViewSecond.
        videoViewPrimary = findViewById(R.id.videoViewPrimary)
        iconCameraSwitch = findViewById(R.id.iconCameraSwitch)
        iconCameraDisable = findViewById(R.id.iconCameraDisable)
        videoViewSecond = findViewById(R.id.videoViewSecond)
        iconMute = findViewById(R.id.iconMute)
        clSecondaryDisabled = findViewById(R.id.clSecondaryDisabled)
        fabDisconnect = findViewById(R.id.fabDisconnect)
        clVetCameraOff = findViewById(R.id.clVetCameraOff)

        // Either starts the call at once or asks for permissions, whose result comes back through
        // onRequestPermissionsResult.
        createChooserDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code AUDIO_CAMERA_PERMISSIONS are handled here; results for any
        // other code pass through untouched.
        if (requestCode == AUDIO_CAMERA_PERMISSIONS) {
            // An empty result means the request was cancelled; the activity is closed then
            var cameraAndMicPermissionGranted = grantResults.isNotEmpty()

            if (grantResults.isNotEmpty()) {
                for (grantResult in grantResults) {
                    // ANDs every result, so one denial fails the whole request: with [GRANTED,
                    // DENIED] the flag ends false and the activity finishes.
                    cameraAndMicPermissionGranted = cameraAndMicPermissionGranted and (grantResult == PackageManager.PERMISSION_GRANTED)
                }
            }

            // Same start sequence as the granted branch of createChooserDialog: capture first,
            // because connectToRoom needs localVideoTrack.
            if (cameraAndMicPermissionGranted) {
                initiateCameraCapturer()
                connectToRoom()
            } else {
                finish()
            }
        }
    }

    private fun initializeRoomConnectionListener() {
        videoRoomConnectionListener = object : Room.Listener {
            // On connect it shows the hang-up button, starts applying view-model state and enables
            // the controls; only the first participant already in the room gets a listener here,
            // and later arrivals get one in onParticipantConnected.
            override fun onConnected(room: Room) {
                visible(fabDisconnect)
                observeVideoChatControls()
                enableClickEvents()
                if(room.remoteParticipants.isNotEmpty()) {
                    room.remoteParticipants.first().setListener(remoteParticipantListener())
                }
            }

            override fun onConnectFailure(room: Room, twilioException: TwilioException) {
            }

            // Each participant who joins after the connection gets its own new listener object.
            override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
                remoteParticipant.setListener(remoteParticipantListener())
            }

            override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {
            }

            override fun onParticipantReconnecting(room: Room, remoteParticipant: RemoteParticipant) {
                super.onParticipantReconnecting(room, remoteParticipant)
            }

            override fun onDominantSpeakerChanged(room: Room, remoteParticipant: RemoteParticipant?) {
                super.onDominantSpeakerChanged(room, remoteParticipant)
            }

            // These remaining room events have no effect on the screen.
            override fun onDisconnected(room: Room, twilioException: TwilioException?) {}
            override fun onParticipantReconnected(room: Room, remoteParticipant: RemoteParticipant) { super.onParticipantReconnected(room, remoteParticipant) }
            override fun onReconnected(room: Room) {}
            override fun onReconnecting(room: Room, twilioException: TwilioException) {}
            override fun onRecordingStarted(room: Room) {}
            override fun onRecordingStopped(room: Room) {}
        }
    }

    /**
     * Returns a fresh listener on each call; all of them write to the same activity fields and
     * views.
     */
    private fun remoteParticipantListener() = object : RemoteParticipant.Listener {

        // Keeps the track for later swaps in switchMainView and shows it unmirrored in the primary
        // view, since it is the far side's camera.
        override fun onVideoTrackSubscribed(participant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack) {
            this@VideoActivity.remoteVideoTrack = remoteVideoTrack
            videoViewPrimary.setMirror(false)
            remoteVideoTrack.addSink(videoViewPrimary)
        }

        // Losing the remote video ends the activity, and the cleanup then happens in onStop.
        override fun onVideoTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, remoteVideoTrack: RemoteVideoTrack) {
            finish()
        }

        // Only disabling the remote audio is reported; re-enabling it shows nothing.
        override fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {
            Toast.makeText(this@VideoActivity, "Vet Muted", Toast.LENGTH_SHORT).show()
        }

        override fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
            gone(clVetCameraOff)
        }

        override fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
            visible(clVetCameraOff)
        }

        override fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onAudioTrackSubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack) {}
        override fun onAudioTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, twilioException: TwilioException) {}
        override fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {}
        override fun onAudioTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack) {}
        override fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {}
        override fun onDataTrackSubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack) {}
        override fun onDataTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, twilioException: TwilioException) {}
        override fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {}
        override fun onDataTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack) {}
        override fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {}
        override fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, twilioException: TwilioException) {}
        override fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {}

    }

    /**
     * Observers are bound to this activity's lifecycle; LiveData delivers the latest value when an
     * observer becomes active, so a state set before connecting is applied here.
     */
    private fun observeVideoChatControls() {
        viewModel.primaryUserMute.observe(this) {
            // Mutes the device microphone through AudioManager instead of disabling
            // localAudioTrack.
            audioManager.isMicrophoneMute = it
            iconMute.setImageResource(if (it) R.drawable.ic_mute_disabled else R.drawable.ic_mute_enabled)
        }
        viewModel.primaryUserCameraVisibility.observe(this) {
            // Compared with true, so any other value takes the camera-off branch.
            if (it == true) {
                iconCameraDisable.setImageResource(R.drawable.ic_camera_visibility_enabled)
                visible(videoViewSecond)
                gone(clSecondaryDisabled)
                localVideoTrack?.enable(true)
                iconCameraSwitch.alpha = 1f
                // Reinstalls the switch handler because the camera-off branch replaces it with a
                // no-op.
                iconCameraSwitch.setOnClickListener { view ->
                    view.popAnimation().start()
                    switchCamera()
                }
            } else {
                iconCameraDisable.setImageResource(R.drawable.ic_camera_visibility_disabled)
                // Hiding the camera first forces the remote feed back into the primary view, so
                // the disabled local track never fills the large view.
                switchMainView(VideoParticipant.AGENT)
                invisible(videoViewSecond)
                visible(clSecondaryDisabled)
                localVideoTrack?.enable(false)
                iconCameraSwitch.alpha = 0.5f
                // An empty listener plus half opacity disables camera switching while the camera
                // is off.
                iconCameraSwitch.setOnClickListener { }
            }
        }
    }

    /**
     * Chooses by the current camera: from the front camera it moves to the back one and makes the
     * local feed primary; from any other camera it returns to the front one and gives the primary
     * view back to the remote feed.
     */
    private fun switchCamera() {
        val cameraId = cameraCapturer.cameraId
        if (cameraId == getFrontCameraId(this)) {
            switchMainView(VideoParticipant.USER)
            cameraCapturer.switchCamera(getBackCameraId()) // Switch over to Rear Cam
        } else {
            switchMainView(VideoParticipant.AGENT)
            cameraCapturer.switchCamera(getFrontCameraId(this)) // Switch back to front facing
        }
    }

    /**
     * Detaches both tracks from both views first, so each view ends up with exactly one track;
     * only the view that gets the remote track has its mirroring set to off.
     */
    private fun switchMainView(participant: VideoParticipant) {
        localVideoTrack?.removeSink(videoViewPrimary)
        localVideoTrack?.removeSink(videoViewSecond)
        remoteVideoTrack?.removeSink(videoViewPrimary)
        remoteVideoTrack?.removeSink(videoViewSecond)
        when(participant) {
            VideoParticipant.AGENT -> {
                localVideoTrack?.addSink(videoViewSecond)
                remoteVideoTrack?.addSink(videoViewPrimary)
                videoViewPrimary.setMirror(false)
            }
            VideoParticipant.USER -> {
                localVideoTrack?.addSink(videoViewPrimary)
                remoteVideoTrack?.addSink(videoViewSecond)
                videoViewSecond.setMirror(false)
            }
        }
    }

    /**
     * Public; starts capture and connection only when both RECORD_AUDIO and CAMERA are already
     * granted.
     */
    fun createChooserDialog() {
        // First, check video and audio permissions
        if (isPermissionGranted(this, Manifest.permission.RECORD_AUDIO) &&
            isPermissionGranted(this, Manifest.permission.CAMERA)) {
            initiateCameraCapturer()
            connectToRoom()
        } else {
            requestAudioAndCameraPermission(this)
        }
    }

    /**
     * Starts the front camera and shows the local video track in the secondary view.
     */
    private fun initiateCameraCapturer() {
        // Captures at 640x480 and 24 frames per second.
        val cameraDimensions = VideoDimensions(640, 480) // Width, Height
        val videoFormat = VideoFormat(cameraDimensions, 24)
        // Always starts on the front camera, which is what switchCamera compares against.
        cameraCapturer = getCameraCapturer(front = true)
        // The track is created enabled; a null result means the capturer could not be used.
        localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturer, videoFormat)
        if (localVideoTrack == null) {
            Toast.makeText(this, "Unable to start the camera", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The local preview goes into the secondary view so the primary view stays free for the
        // remote participant.
        localVideoTrack!!.addSink(videoViewSecond)
    }


    /**
     * Takes care of creating a room and connection.
     */
    private fun connectToRoom() {
        // Protects against a failed capture, after which initiateCameraCapturer has already called
        // finish.
        if (localVideoTrack == null) return
        // Every time the callback fires, it selects the first entry of the available device list.
        audioSwitch.start { audioDevices, _ ->
            audioSwitch.selectDevice(audioDevices.first())
        }
        // Routes call audio to the selected device until audioSwitch.stop in onStop.
        audioSwitch.activate()

        localAudioTrack = LocalAudioTrack.create(this, true)!!
        val connectOptions = ConnectOptions.Builder(accessToken)
                .roomName(SharedPrefManager.default.userID)
                .audioTracks(listOf(localAudioTrack))
                .videoTracks(listOf(localVideoTrack))
                .encodingParameters(EncodingParameters(16, 0))
                .build()
        // Connection is asynchronous and the result arrives in the listener, but room is assigned
        // at once so onStop can disconnect even mid-connect.
        room = Video.connect(this, connectOptions, videoRoomConnectionListener)
    }

    /**
     * Called only from onConnected, so the controls stay inactive until a connection exists.
     */
    private fun enableClickEvents() {
        iconCameraSwitch.alpha = 1f
        iconCameraDisable.alpha = 1f
        iconMute.alpha = 1f

        // The visibility observer may later replace this handler with a no-op or reinstall it.
        iconCameraSwitch.setOnClickListener { view ->
            view.popAnimation().start()
            switchCamera()
        }

        // Logs the camera-toggle event with the conversation ID, or an empty string if the extra
        // is missing, before flipping the view-model state.
        iconCameraDisable.setOnClickListener { view ->
            fireDisableUserCamera(intent.getStringExtra("conversation_id").orEmpty())
            view.popAnimation().start()
            viewModel.toggleCameraVisibility()
        }

        iconMute.setOnClickListener { view ->
            view.popAnimation().start()
            viewModel.toggleMute()
        }
        // Ending the chat finishes the activity, and onStop then releases the tracks and leaves
        // the room.
        fabDisconnect.setOnClickListener {
            fireEndVideoChat(intent.getStringExtra("conversation_id").orEmpty())
            finish()
        }
    }

    /**
     * Releases the local tracks, stops audio routing and leaves the room.
     */
    override fun onStop() {
        // onStop also runs when the activity is only hidden, so going to the background ends the
        // call as well.
        super.onStop()
        localVideoTrack?.release()
        localAudioTrack?.release()
        audioSwitch.stop()
        room?.disconnect()
    }

}

/**
 * Compared in onRequestPermissionsResult to pick out the camera and microphone request.
 */
const val AUDIO_CAMERA_PERMISSIONS = 546 //any 2 byte number
/**
 * Same key as the "conversation_id" extra read in enableClickEvents.
 */
const val CONVERSATION_ID = "conversation_id"
