/*
 * Holds the primary user's camera-visible and muted flags as LiveData, starting visible and
 * unmuted; each toggle inverts the current value through setValue, so call it on the main thread.
 */
package io.miralix.video.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

const val FRONT_CAMERA = 0
const val BACK_CAMERA = 1

class VideoChatViewModel: ViewModel() {
    val primaryUserCameraVisibility = MutableLiveData<Boolean>(true)
    val primaryUserMute = MutableLiveData<Boolean>(false)

    fun toggleCameraVisibility() {
        primaryUserCameraVisibility.value = !primaryUserCameraVisibility.value!!
    }

    fun toggleMute() {
        primaryUserMute.value = !primaryUserMute.value!!
    }
}
