/*
 * Carries the single boolean "store" navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under that same key. Both readers fall back to false when the key is missing.
 */
package io.miralix.rxmedication.ui.screen

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MedicationFragmentArgs(
  val store: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("store", this.store)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("store", this.store)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MedicationFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(MedicationFragmentArgs::class.java.classLoader)
      val __store : Boolean
      if (bundle.containsKey("store")) {
        __store = bundle.getBoolean("store")
      } else {
        __store = false
      }
      return MedicationFragmentArgs(__store)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MedicationFragmentArgs {
      val __store : Boolean?
      if (savedStateHandle.contains("store")) {
        __store = savedStateHandle["store"]
        // A key that is present but holds null is rejected, because the argument is a non-null
        // boolean; an absent key yields false instead.
        if (__store == null) {
          throw IllegalArgumentException("Argument \"store\" of type boolean does not support null values")
        }
      } else {
        __store = false
      }
      return MedicationFragmentArgs(__store)
    }
  }
}
