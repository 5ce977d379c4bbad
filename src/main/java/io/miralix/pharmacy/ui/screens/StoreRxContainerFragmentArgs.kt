/*
 * Holds the one navigation argument showStore, which defaults to false. toBundle and
 * toSavedStateHandle write it under the key "showStore", and the companion's fromBundle and
 * fromSavedStateHandle read that same key back, so the key string must stay identical in all four.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class StoreRxContainerFragmentArgs(
  val showStore: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("showStore", this.showStore)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("showStore", this.showStore)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StoreRxContainerFragmentArgs {
      bundle.setClassLoader(StoreRxContainerFragmentArgs::class.java.classLoader)
      val __showStore : Boolean
      if (bundle.containsKey("showStore")) {
        __showStore = bundle.getBoolean("showStore")
      } else {
        // A missing key gives false, the same as the constructor default, so an empty Bundle
        // yields showStore = false.
        __showStore = false
      }
      return StoreRxContainerFragmentArgs(__showStore)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        StoreRxContainerFragmentArgs {
      val __showStore : Boolean?
      if (savedStateHandle.contains("showStore")) {
        __showStore = savedStateHandle["showStore"]
        // A key that is present but holds null throws IllegalArgumentException, while an absent
        // key falls back to false.
        if (__showStore == null) {
          throw IllegalArgumentException("Argument \"showStore\" of type boolean does not support null values")
        }
      } else {
        __showStore = false
      }
      return StoreRxContainerFragmentArgs(__showStore)
    }
  }
}
