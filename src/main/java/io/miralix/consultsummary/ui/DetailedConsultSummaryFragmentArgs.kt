/*
 * Holds the optional pet id and consult id passed to the detailed consult summary screen. It
 * converts them to and from a Bundle or a SavedStateHandle, using the same two keys in every
 * direction.
 */
package io.miralix.consultsummary.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DetailedConsultSummaryFragmentArgs(
  val petId: String? = null,
  val consultId: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("petId", this.petId)
    result.putString("consultId", this.consultId)
    return result
  }

  /**
   * Sets both keys even when the values are null, matching toBundle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("petId", this.petId)
    result.set("consultId", this.consultId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DetailedConsultSummaryFragmentArgs {
      bundle.classLoader = DetailedConsultSummaryFragmentArgs::class.java.classLoader
      val __petId : String?
      if (bundle.containsKey("petId")) {
        __petId = bundle.getString("petId")
      } else {
        __petId = null
      }
      val __consultId : String?
      if (bundle.containsKey("consultId")) {
        __consultId = bundle.getString("consultId")
      } else {
        __consultId = null
      }
      return DetailedConsultSummaryFragmentArgs(__petId, __consultId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DetailedConsultSummaryFragmentArgs {
      val __petId : String?
      if (savedStateHandle.contains("petId")) {
        __petId = savedStateHandle["petId"]
      } else {
        __petId = null
      }
      val __consultId : String?
      if (savedStateHandle.contains("consultId")) {
        __consultId = savedStateHandle["consultId"]
      } else {
        __consultId = null
      }
      return DetailedConsultSummaryFragmentArgs(__petId, __consultId)
    }
  }
}
