/*
 * Carries the article screen's three optional string arguments and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "articleId", "returnDestination" and
 * "destinationId". Every field defaults to null, the writers store all three keys even when null,
 * and the readers map a missing key to null, so a round trip through either container returns an
 * equal instance.
 */
package io.miralix.article

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Being a data class, two instances are equal when all three strings match.
 */
data class ArticleFragmentArgs(
    val articleId: String? = null,
    val returnDestination: String? = null,
    val destinationId: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null value is still stored under its key; fromBundle then finds the key present and
        // getString yields null, matching the absent-key result.
        result.putString("articleId", this.articleId)
        result.putString("returnDestination", this.returnDestination)
        result.putString("destinationId", this.destinationId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("articleId", this.articleId)
        result.set("returnDestination", this.returnDestination)
        result.set("destinationId", this.destinationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
            // The class loader is set before any read so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = ArticleFragmentArgs::class.java.classLoader
            val __articleId : String?
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId")
            } else {
                __articleId = null
            }
            val __returnDestination : String?
            if (bundle.containsKey("returnDestination")) {
                __returnDestination = bundle.getString("returnDestination")
            } else {
                __returnDestination = null
            }
            val __destinationId : String?
            if (bundle.containsKey("destinationId")) {
                __destinationId = bundle.getString("destinationId")
            } else {
                __destinationId = null
            }
            // Argument order matters here because the constructor takes articleId,
            // returnDestination, destinationId positionally.
            return ArticleFragmentArgs(__articleId, __returnDestination, __destinationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArticleFragmentArgs {
            val __articleId : String?
            if (savedStateHandle.contains("articleId")) {
                // get<String?> is a generic lookup, so a value stored under this key by other code
                // is read as whatever type it holds.
                __articleId = savedStateHandle.get<String?>("articleId")
            } else {
                __articleId = null
            }
            val __returnDestination : String?
            if (savedStateHandle.contains("returnDestination")) {
                __returnDestination = savedStateHandle.get<String?>("returnDestination")
            } else {
                __returnDestination = null
            }
            val __destinationId : String?
            if (savedStateHandle.contains("destinationId")) {
                __destinationId = savedStateHandle.get<String?>("destinationId")
            } else {
                __destinationId = null
            }
            return ArticleFragmentArgs(__articleId, __returnDestination, __destinationId)
        }
    }
}
