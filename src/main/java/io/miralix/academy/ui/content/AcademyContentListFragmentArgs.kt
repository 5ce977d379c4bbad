/*
 * Carries one optional navigation argument, academyTag, and moves it between this data class and a
 * Bundle or SavedStateHandle under the key academyTag. Writing stores the key even when the value
 * is null, and reading treats a missing key the same as a stored null.
 */
package io.miralix.academy.ui.content

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AcademyContentListFragmentArgs(
  val academyTag: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("academyTag", this.academyTag)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("academyTag", this.academyTag)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AcademyContentListFragmentArgs {
      bundle.setClassLoader(AcademyContentListFragmentArgs::class.java.classLoader)
      val __academyTag : String?
      if (bundle.containsKey("academyTag")) {
        __academyTag = bundle.getString("academyTag")
      } else {
        __academyTag = null
      }
      return AcademyContentListFragmentArgs(__academyTag)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AcademyContentListFragmentArgs {
      val __academyTag : String?
      if (savedStateHandle.contains("academyTag")) {
        // The stored value is taken as String? without a type check, so a value of another type
        // under this key would fail at the assignment.
        __academyTag = savedStateHandle["academyTag"]
      } else {
        __academyTag = null
      }
      return AcademyContentListFragmentArgs(__academyTag)
    }
  }
}
