/*
 * Carries the single formType string the form screen needs and converts it to and from a Bundle or
 * a SavedStateHandle under the key "formType". Both factory methods reject a missing key and a
 * stored null alike by throwing IllegalArgumentException, so any instance they return holds a
 * non-null string.
 */
package io.miralix.chat.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChatFormFragmentArgs(
    val formType: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("formType", this.formType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("formType", this.formType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatFormFragmentArgs {
            bundle.classLoader = ChatFormFragmentArgs::class.java.classLoader
            val __formType : String?
            if (bundle.containsKey("formType")) {
                __formType = bundle.getString("formType")
                if (__formType == null) {
                    throw IllegalArgumentException("Argument \"formType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"formType\" is missing and does not have an android:defaultValue")
            }
            return ChatFormFragmentArgs(__formType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ChatFormFragmentArgs {
            val __formType : String?
            if (savedStateHandle.contains("formType")) {
                // Read as a nullable value first so that a stored null reaches the explicit check
                // below instead of entering the non-null constructor.
                __formType = savedStateHandle["formType"]
                if (__formType == null) {
                    throw IllegalArgumentException("Argument \"formType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"formType\" is missing and does not have an android:defaultValue")
            }
            return ChatFormFragmentArgs(__formType)
        }
    }
}
