/*
 * Holds the one boolean argument of the lessons list screen and moves it to and from a Bundle or a
 * SavedStateHandle under the key "isFinished". toBundle pairs with fromBundle and
 * toSavedStateHandle with fromSavedStateHandle. Both readers fall back to false when the key is
 * absent.
 */
package io.miralix.course.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LessonsListFragmentArgs(
    val isFinished: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isFinished", this.isFinished)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isFinished", this.isFinished)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LessonsListFragmentArgs {
            bundle.setClassLoader(LessonsListFragmentArgs::class.java.classLoader)
            val __isFinished : Boolean
            // A missing key yields false, the same as the constructor default.
            if (bundle.containsKey("isFinished")) {
                __isFinished = bundle.getBoolean("isFinished")
            } else {
                __isFinished = false
            }
            return LessonsListFragmentArgs(__isFinished)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LessonsListFragmentArgs {
            val __isFinished : Boolean?
            if (savedStateHandle.contains("isFinished")) {
                __isFinished = savedStateHandle["isFinished"]
                // A key that is present but holds null is rejected with an exception instead of
                // being defaulted, unlike an absent key.
                if (__isFinished == null) {
                    throw IllegalArgumentException("Argument \"isFinished\" of type boolean does not support null values")
                }
            } else {
                __isFinished = false
            }
            return LessonsListFragmentArgs(__isFinished)
        }
    }
}
