/*
 * Packs and unpacks one pet id as navigation arguments: the two to- methods write it, and the two
 * from- factories read it back. The readers throw IllegalArgumentException when the key is absent
 * or holds null, so a built instance always has a non-null petId.
 */
package io.miralix.chat.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Carries petId under the key "petId" for both Bundle and SavedStateHandle round trips.
 */
data class ChatEditPetFragmentArgs(
    val petId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("petId", this.petId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("petId", this.petId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatEditPetFragmentArgs {
            // Sets the class loader so the bundle unparcels with this app's classes.
            bundle.classLoader = ChatEditPetFragmentArgs::class.java.classLoader
            // Nullable because getString can return null; the check below narrows it for the
            // non-null constructor.
            val __petId : String?
            if (bundle.containsKey("petId")) {
                __petId = bundle.getString("petId")
                // A present key that holds null, as after putString("petId", null), is rejected
                // just like a missing key.
                if (__petId == null) {
                    throw IllegalArgumentException("Argument \"petId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"petId\" is missing and does not have an android:defaultValue")
            }
            // Both throwing branches leave only a non-null String here.
            return ChatEditPetFragmentArgs(__petId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ChatEditPetFragmentArgs {
            val __petId : String?
            if (savedStateHandle.contains("petId")) {
                // The String type is inferred from the declared variable.
                __petId = savedStateHandle["petId"]
                // Same null rule as fromBundle, for a handle that holds a null entry under the
                // key.
                if (__petId == null) {
                    throw IllegalArgumentException("Argument \"petId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"petId\" is missing and does not have an android:defaultValue")
            }
            return ChatEditPetFragmentArgs(__petId)
        }
    }
}
