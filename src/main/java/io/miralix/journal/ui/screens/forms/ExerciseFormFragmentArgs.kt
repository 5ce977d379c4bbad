/*
 * Holds the single trackableType navigation argument for the exercise form, defaulting to
 * "exercise". It converts to and from a Bundle or a SavedStateHandle under the key
 * "trackableType", and the from-methods mirror the to-methods, so a round trip gives an equal
 * instance.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ExerciseFormFragmentArgs(
  val trackableType: String = "exercise"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("trackableType", this.trackableType)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["trackableType"] = this.trackableType
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ExerciseFormFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = ExerciseFormFragmentArgs::class.java.classLoader
      val __trackableType : String?
      if (bundle.containsKey("trackableType")) {
        __trackableType = bundle.getString("trackableType")
        // A key that is present but holds null is rejected with an exception. Only a missing key
        // falls back to "exercise".
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __trackableType = "exercise"
      }
      return ExerciseFormFragmentArgs(__trackableType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ExerciseFormFragmentArgs {
      val __trackableType : String?
      if (savedStateHandle.contains("trackableType")) {
        __trackableType = savedStateHandle["trackableType"]
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value")
        }
      } else {
        __trackableType = "exercise"
      }
      return ExerciseFormFragmentArgs(__trackableType)
    }
  }
}
