/*
 * Carries one navigation argument, trackableType, with the default "journal", and converts it to
 * and from a Bundle or a SavedStateHandle. Both readers fall back to the default when the key is
 * absent.
 */
package io.miralix.journal.ui.screens

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class JournalTodayViewFragmentArgs(
  val trackableType: String = "journal"
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("trackableType", this.trackableType)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("trackableType", this.trackableType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): JournalTodayViewFragmentArgs {
      bundle.setClassLoader(JournalTodayViewFragmentArgs::class.java.classLoader)
      val __trackableType : String?
      if (bundle.containsKey("trackableType")) {
        __trackableType = bundle.getString("trackableType")
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __trackableType = "journal"
      }
      return JournalTodayViewFragmentArgs(__trackableType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        JournalTodayViewFragmentArgs {
      val __trackableType : String?
      if (savedStateHandle.contains("trackableType")) {
        __trackableType = savedStateHandle["trackableType"]
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value")
        }
      } else {
        __trackableType = "journal"
      }
      return JournalTodayViewFragmentArgs(__trackableType)
    }
  }
}
