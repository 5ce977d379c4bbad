/*
 * Carries the optional petId argument for the home screen, converting it to and from navigation
 * Bundles and SavedStateHandles under the key "petId". toBundle and toSavedStateHandle write the
 * value, and the companion's fromBundle and fromSavedStateHandle read it back.
 */
package io.miralix.home.ui

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HomeFragmentArgs(
  val petId: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("petId", this.petId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("petId", this.petId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HomeFragmentArgs {
      // The class loader is set before reading so the Bundle can unparcel its contents with this
      // class's loader.
      bundle.setClassLoader(HomeFragmentArgs::class.java.classLoader)
      val __petId : String?
      if (bundle.containsKey("petId")) {
        __petId = bundle.getString("petId")
      } else {
        __petId = null
      }
      return HomeFragmentArgs(__petId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HomeFragmentArgs {
      val __petId : String?
      if (savedStateHandle.contains("petId")) {
        __petId = savedStateHandle["petId"]
      } else {
        __petId = null
      }
      return HomeFragmentArgs(__petId)
    }
  }
}
