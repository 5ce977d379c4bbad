/*
 * Converts the weight form's one navigation argument, trackableType, between a typed value and the
 * two Android containers that can hold it, a Bundle and a SavedStateHandle. The to-methods write
 * it under the key "trackableType", and the from-methods read it back under that same key. When
 * the key is absent, the from-methods fall back to "weight". When the key is present but holds
 * null, they throw IllegalArgumentException.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WeightFormFragmentArgs(
    val trackableType: String = "weight"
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
        fun fromBundle(bundle: Bundle): WeightFormFragmentArgs {
            // Setting the class loader before any read lets the bundle unpack its contents with
            // this class's loader.
            bundle.classLoader = WeightFormFragmentArgs::class.java.classLoader
            val __trackableType : String?
            if (bundle.containsKey("trackableType")) {
                __trackableType = bundle.getString("trackableType")
                // A key that is present but maps to null is treated differently from a missing
                // key: missing gives the default, null fails.
                if (__trackableType == null) {
                    throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __trackableType = "weight"
            }
            return WeightFormFragmentArgs(__trackableType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WeightFormFragmentArgs {
            val __trackableType : String?
            if (savedStateHandle.contains("trackableType")) {
                __trackableType = savedStateHandle["trackableType"]
                if (__trackableType == null) {
                    throw IllegalArgumentException("Argument \"trackableType\" is marked as non-null but was passed a null value")
                }
            } else {
                // Same default as the constructor, so an empty handle and a no-argument
                // constructor give equal objects.
                __trackableType = "weight"
            }
            return WeightFormFragmentArgs(__trackableType)
        }
    }
}
