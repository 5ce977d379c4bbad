/*
 * Gives subclasses three shared behaviours. First, it sets up an accelerometer shake listener in
 * onCreate and listens only between onResume and onPause. Second, it stays registered on the
 * default EventBus from onStart to onStop, and a VideoConsultRequestEvent opens a fullscreen video
 * chat invitation. Tapping join there starts a camera and microphone permission check through the
 * dispatcher extensions. The activity's permission result is forwarded back to that dispatcher,
 * and a denial shows a toast and closes the invitation. Third, it records when the user cancels an
 * in-app update.
 */
package io.miralix.activity.fuzzybase

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import io.miralix.R
import io.miralix.event.VideoConsultRequestEvent
import io.miralix.listeners.ShakeDetectorListener
import io.miralix.manager.AppManager
import io.miralix.manager.SharedPrefManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@SuppressLint("Registered")
open class FuzzyBaseActivity : AppCompatActivity() {
  /**
   * initSensor sets this in onCreate. onResume and onPause dereference it with !!, so initSensor
   * must run before either of them.
   */
  private var mSensorManager: SensorManager? = null
  private var mAccelerometer: Sensor? = null
  private var mShakeDetector: ShakeDetectorListener? = null

  /**
   * This is set only when join is tapped, so a later permission denial can close the same dialog.
   * It stays null until then.
   */
  var requestVideoChatDialog: Dialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initSensor()
  }

  override fun onStart() {
    super.onStart()
    // Registration here is paired with unregistration in onStop under the same check, so events
    // arrive only while the activity is started.
    if (shouldListenToEventBus()) {
      EventBus.getDefault()
        .register(this)
    }
  }

  override fun onResume() {
    super.onResume()
    // The listener is registered at the UI sensor rate and removed again in onPause.
    mSensorManager!!.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI)
  }

  override fun onPause() {
    mSensorManager!!.unregisterListener(mShakeDetector)
    super.onPause()
  }

  override fun onStop() {
    super.onStop()
    if (shouldListenToEventBus()){
      EventBus.getDefault().unregister(this)
    }
  }

  fun shouldListenToEventBus(): Boolean {
    return true
  }

  /**
   * With EventBus's default thread mode, the event arrives on the poster's thread. That is why
   * displayChatDialog builds the dialog inside runOnUiThread.
   */
  @Subscribe
  fun onEvent(event: VideoConsultRequestEvent) {
    displayChatDialog()
  }

  private fun hasRecordAudioPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
      this,
      Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
  }

  private fun hasVideoPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
      this,
      Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
  }

  fun displayChatDialog() {
    runOnUiThread {
      val dialog =
        Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.setCancelable(true)
      dialog.setContentView(R.layout.video_chat_invitation)
      val close = dialog.findViewById<TextView>(R.id.video_chat_invitation_close)
      close.setOnClickListener { dialog.dismiss() }
      val joinVideoChat = dialog.findViewById<Button>(R.id.startVideoChat)
      joinVideoChat.setOnClickListener {
        // The close button only dismisses the dialog, while join stores the dialog before the
        // permission check.
        requestVideoChatDialog = dialog
        requestChatTokenWithPermissionCheck()
      }
      dialog.show()
    }
  }

  fun requestChatToken() {

  }

  fun requestChatTokePermissionsDenied() {
    Toast.makeText(this, R.string.join_video_permission_denied, Toast.LENGTH_LONG)
      .show()
    dismissRequestVideoChatPrompt()
  }

  fun dismissRequestVideoChatPrompt() {
    // Does nothing if join was never tapped, because the field is still null.
    if (null != requestVideoChatDialog) {
      requestVideoChatDialog!!.dismiss()
    }
  }

  public override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(
      requestCode,
      permissions,
      grantResults
    )
    // A call with two arguments does not match this override, which takes three. It resolves to
    // the dispatcher's extension, which picks the branch by request code.
    onRequestPermissionsResult(
      requestCode,
      grantResults
    )
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(
      requestCode,
      resultCode,
      data
    )
    val REQUEST_CODE_UPDATE = 2021
    if (requestCode == REQUEST_CODE_UPDATE) {
      if (resultCode != RESULT_OK) {
        Log.d(
          "In-App-Update",
          "in-app-update nopt completed with result code $resultCode"
        )
        // Only a cancel stores a value. The value is the latest known version and the current time
        // in milliseconds joined by a comma, as "<version>,1700000000000". Other non-OK codes are
        // only logged.
        if (resultCode == RESULT_CANCELED) {
          SharedPrefManager.default.setFlexibleUpdateCancelTimeStamp(
            "${AppManager.getCurrentKnownLastestVersion()}," + System.currentTimeMillis()
              .toString()
          )
        }
      } else {
        Log.d(
          "In-App-Update",
          "in-app-update update completed"
        )
      }
    }
  }

  private fun initSensor() {
    mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // getDefaultSensor returns null on a device without an accelerometer.
    mAccelerometer = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    mShakeDetector = ShakeDetectorListener()
    mShakeDetector?.setOnShakeListener(object : ShakeDetectorListener.OnShakeListener {
      override fun onShake(count: Int) {}
    })

  }

}
