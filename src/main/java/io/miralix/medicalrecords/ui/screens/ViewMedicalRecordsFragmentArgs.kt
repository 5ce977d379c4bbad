/*
 * Navigation arguments for the medical records screen, holding one optional pet id. It is written
 * to and read from a Bundle or a SavedStateHandle under the key "petId". A missing key reads back
 * as null, so an absent id and an explicit null look the same to callers.
 */
package io.miralix.medicalrecords.ui.screens

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ViewMedicalRecordsFragmentArgs(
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
        fun fromBundle(bundle: Bundle): ViewMedicalRecordsFragmentArgs {
            // Sets the class loader before the Bundle is read.
            bundle.classLoader = ViewMedicalRecordsFragmentArgs::class.java.classLoader
            val __petId : String? 
            if (bundle.containsKey("petId")) {
                __petId = bundle.getString("petId")
            } else {
                __petId = null
            }
            return ViewMedicalRecordsFragmentArgs(__petId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ViewMedicalRecordsFragmentArgs {
            val __petId : String? 
            if (savedStateHandle.contains("petId")) {
                // The stored value is read as a String? through the declared type, so a value of
                // another type fails at this assignment.
                __petId = savedStateHandle["petId"]
            } else {
                __petId = null
            }
            return ViewMedicalRecordsFragmentArgs(__petId)
        }
    }
}
