package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Holds the trackableType argument for the poop form screen and moves it between this object, a
 * Bundle and a SavedStateHandle under the key "trackableType". Here the default is "poop" in both
 * the constructor and the readers, so the screen gets "poop" when no value is passed.
 */
data class PoopFormFragmentArgs(
    val trackableType: String = "poop"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("trackableType", this.trackableType)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("trackableType", this.trackableType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PoopFormFragmentArgs {
      // The Bundle is given this class's loader before its value is read.
      bundle.classLoader = PoopFormFragmentArgs::class.java.classLoader
      val __trackableType : String?
      if (bundle.containsKey("trackableType")) {
        __trackableType = bundle.getString("trackableType")
        // A key that is present with a null value throws. Only a missing key falls back to "poop".
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __trackableType = "poop"
      }
      return PoopFormFragmentArgs(__trackableType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PoopFormFragmentArgs {
      val __trackableType : String?
      if (savedStateHandle.contains("trackableType")) {
        __trackableType = savedStateHandle["trackableType"]
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value")
        }
      } else {
        // This fallback must match the constructor default for both entry paths to agree.
        __trackableType = "poop"
      }
      return PoopFormFragmentArgs(__trackableType)
    }
  }
}
