/*
 * Holds the single navigation argument hasAddress and converts it to and from a Bundle or a
 * SavedStateHandle under the key "hasAddress". When the key is absent, the value defaults to
 * false.
 */
package io.miralix.pharmacy.ui

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UpdateAddressFragmentArgs(
  val hasAddress: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("hasAddress", this.hasAddress)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("hasAddress", this.hasAddress)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UpdateAddressFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = UpdateAddressFragmentArgs::class.java.classLoader
      val __hasAddress : Boolean
      if (bundle.containsKey("hasAddress")) {
        __hasAddress = bundle.getBoolean("hasAddress")
      } else {
        __hasAddress = false
      }
      return UpdateAddressFragmentArgs(__hasAddress)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UpdateAddressFragmentArgs {
      val __hasAddress : Boolean?
      if (savedStateHandle.contains("hasAddress")) {
        // A key that is present but holds null is rejected with an exception, whereas a missing
        // key falls back to false.
        __hasAddress = savedStateHandle["hasAddress"]
        if (__hasAddress == null) {
          throw IllegalArgumentException("Argument \"hasAddress\" of type boolean does not support null values")
        }
      } else {
        __hasAddress = false
      }
      return UpdateAddressFragmentArgs(__hasAddress)
    }
  }
}
