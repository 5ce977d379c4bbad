/*
 * Carries the wellness plan screen's navigation arguments: five optional pet strings, each
 * defaulting to null. toBundle and toSavedStateHandle write them under keys equal to the property
 * names, and fromBundle and fromSavedStateHandle read the same keys back, so a key must be renamed
 * in all four places. A key that is absent, or stored as null, comes back as null, so a round trip
 * through either container gives an equal instance.
 */
package io.miralix.wellnessplan.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class WellnessPlanFragmentArgs(
  val petId: String? = null,
  val petName: String? = null,
  val petSpecies: String? = null,
  val petBreed: String? = null,
  val petAge: String? = null
) : NavArgs {
  /**
   * Writes every key even when its value is null, so containsKey is true for all five on the way
   * back.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("petId", this.petId)
    result.putString("petName", this.petName)
    result.putString("petSpecies", this.petSpecies)
    result.putString("petBreed", this.petBreed)
    result.putString("petAge", this.petAge)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("petId", this.petId)
    result.set("petName", this.petName)
    result.set("petSpecies", this.petSpecies)
    result.set("petBreed", this.petBreed)
    result.set("petAge", this.petAge)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WellnessPlanFragmentArgs {
      // Set before any read so that values in the bundle are unparceled with this class's loader.
      bundle.classLoader = WellnessPlanFragmentArgs::class.java.classLoader
      // Each field repeats this check: a missing key gives null rather than failing, since none of
      // the arguments is required.
      val __petId : String?
      if (bundle.containsKey("petId")) {
        __petId = bundle.getString("petId")
      } else {
        __petId = null
      }
      val __petName : String?
      if (bundle.containsKey("petName")) {
        __petName = bundle.getString("petName")
      } else {
        __petName = null
      }
      val __petSpecies : String?
      if (bundle.containsKey("petSpecies")) {
        __petSpecies = bundle.getString("petSpecies")
      } else {
        __petSpecies = null
      }
      val __petBreed : String?
      if (bundle.containsKey("petBreed")) {
        __petBreed = bundle.getString("petBreed")
      } else {
        __petBreed = null
      }
      val __petAge : String?
      if (bundle.containsKey("petAge")) {
        __petAge = bundle.getString("petAge")
      } else {
        __petAge = null
      }
      return WellnessPlanFragmentArgs(__petId, __petName, __petSpecies, __petBreed, __petAge)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WellnessPlanFragmentArgs {
      // Same missing-key rule as fromBundle; the stored value is read back as String? by type
      // inference.
      val __petId : String?
      if (savedStateHandle.contains("petId")) {
        __petId = savedStateHandle["petId"]
      } else {
        __petId = null
      }
      val __petName : String?
      if (savedStateHandle.contains("petName")) {
        __petName = savedStateHandle["petName"]
      } else {
        __petName = null
      }
      val __petSpecies : String?
      if (savedStateHandle.contains("petSpecies")) {
        __petSpecies = savedStateHandle["petSpecies"]
      } else {
        __petSpecies = null
      }
      val __petBreed : String?
      if (savedStateHandle.contains("petBreed")) {
        __petBreed = savedStateHandle["petBreed"]
      } else {
        __petBreed = null
      }
      val __petAge : String?
      if (savedStateHandle.contains("petAge")) {
        __petAge = savedStateHandle["petAge"]
      } else {
        __petAge = null
      }
      return WellnessPlanFragmentArgs(__petId, __petName, __petSpecies, __petBreed, __petAge)
    }
  }
}
