package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Holds the trackableType string argument for the pee form screen and turns it into a Bundle or a
 * SavedStateHandle and back again. Both writers and both readers use the key "trackableType". A
 * reader that finds no key uses "medication", the same default the constructor has, so a missing
 * argument and an omitted one end up alike.
 */
data class PeeFormFragmentArgs(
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
    fun fromBundle(bundle: Bundle): PeeFormFragmentArgs {
      // The class loader is set on the Bundle before it is read.
      bundle.classLoader = PeeFormFragmentArgs::class.java.classLoader
      val __trackableType : String?
      if (bundle.containsKey("trackableType")) {
        __trackableType = bundle.getString("trackableType")
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __trackableType = "medication"
      }
      return PeeFormFragmentArgs(__trackableType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PeeFormFragmentArgs {
      val __trackableType : String?
      if (savedStateHandle.contains("trackableType")) {
        __trackableType = savedStateHandle["trackableType"]
        // If the key is present but its value is null, this throws instead of falling back to the
        // default, since trackableType cannot be null.
        if (__trackableType == null) {
          throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value")
        }
      } else {
        __trackableType = "medication"
      }
      return PeeFormFragmentArgs(__trackableType)
    }
  }
}
