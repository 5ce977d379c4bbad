/*
 * Picks a Camera2 device id by facing direction and wraps it in a Camera2Capturer for video
 * capture.
 */
package io.miralix.video

import android.content.Context
import com.twilio.video.Camera2Capturer
import tvi.webrtc.Camera2Enumerator

internal fun Context.getFrontCameraId(): String {
    val devices = Camera2Enumerator(this)
    // Returns the first front-facing name in the enumerator's order; if none matches, it falls
    // back to the fixed id "0".
    devices.deviceNames.forEach { name ->
        if (devices.isFrontFacing(name)) {
            return name
        }
    }
    return "0"
}
/**
 * This needs its own JVM name because it would otherwise compile to the same static signature as
 * the extension above.
 */
@JvmName("getFrontCameraId_2") internal fun getFrontCameraId(context: Context) = context.getFrontCameraId()

internal fun Context.getBackCameraId(): String {
    val devices = Camera2Enumerator(this)
    devices.deviceNames.forEach { name ->
        if (devices.isBackFacing(name)) {
            return name
        }
    }
    return "1"
}

fun Context.getCameraCapturer(front: Boolean = true): Camera2Capturer {
    // Because front defaults to true, a call with no argument captures from the front camera.
    val cameraId = if (front) getFrontCameraId() else getBackCameraId()
    return Camera2Capturer(this, cameraId)
}
