/*
 * Holds the one string argument, trackableType, for the nutrition form screen and converts it to
 * and from a Bundle or a SavedStateHandle. The to* methods write the value under the key
 * "trackableType", and the companion's from* readers look up that same key, so the key must match
 * on both sides. A missing key falls back to "medication", the constructor's own default.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NutritionFormFragmentArgs(
    val trackableType: String = "medication"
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
    fun fromBundle(bundle: Bundle): NutritionFormFragmentArgs {
      // The Bundle is given this class's loader before any value is read from it.
      bundle.classLoader = NutritionFormFragmentArgs::class.java.classLoader
      val __trackableType : String?
      if (bundle.containsKey("trackableType")) {
        __trackableType = bundle.getString("trackableType")
        // A key that is present but holds null is rejected rather than replaced by the default,
        // because the property cannot be null.
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __trackableType = "medication"
      }
      return NutritionFormFragmentArgs(__trackableType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NutritionFormFragmentArgs {
      val __trackableType : String?
      if (savedStateHandle.contains("trackableType")) {
        __trackableType = savedStateHandle["trackableType"]
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value")
        }
      } else {
        __trackableType = "medication"
      }
      return NutritionFormFragmentArgs(__trackableType)
    }
  }
}
