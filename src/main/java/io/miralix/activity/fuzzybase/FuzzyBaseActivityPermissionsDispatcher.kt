/*
 * Guards the video chat join behind camera and microphone permissions. If both are already
 * granted, requestChatToken runs directly. Otherwise the system is asked, and the activity
 * forwards the result back here, where it is matched on request code 0.
 */
@file:JvmName("FuzzyBaseActivityPermissionsDispatcher")

package io.miralix.activity.fuzzybase

import android.Manifest
import permissions.dispatcher.PermissionUtils
import androidx.core.app.ActivityCompat

private const val REQUEST_REQUESTCHATTOKEN = 0

private val PERMISSION_REQUESTCHATTOKEN = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

fun FuzzyBaseActivity.requestChatTokenWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTCHATTOKEN)) {
    requestChatToken()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_REQUESTCHATTOKEN, REQUEST_REQUESTCHATTOKEN)
  }
}

fun FuzzyBaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_REQUESTCHATTOKEN -> {
      // Succeeds only if every grant result is granted. An empty result array, as from an
      // interrupted request, counts as a denial.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        requestChatToken()
      } else {
        requestChatTokePermissionsDenied()
      }
    }
  }
}
