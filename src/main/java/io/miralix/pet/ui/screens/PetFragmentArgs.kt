/*
 * Converts the fragment's single optional navigation argument, petId, between a typed object and a
 * Bundle or SavedStateHandle. toBundle/fromBundle and toSavedStateHandle/fromSavedStateHandle work
 * as pairs under the same "petId" key.
 */
package io.miralix.pet.ui.screens

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PetFragmentArgs(
    val petId: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("petId", this.petId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["petId"] = this.petId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PetFragmentArgs {
            bundle.classLoader = PetFragmentArgs::class.java.classLoader
            val __petId : String?
            if (bundle.containsKey("petId")) {
                __petId = bundle.getString("petId")
            } else {
                __petId = null
            }
            return PetFragmentArgs(__petId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PetFragmentArgs {
            val __petId : String?
            if (savedStateHandle.contains("petId")) {
                __petId = savedStateHandle["petId"]
            } else {
                __petId = null
            }
            return PetFragmentArgs(__petId)
        }
    }
}
