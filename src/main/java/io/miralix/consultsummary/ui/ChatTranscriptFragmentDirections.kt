/*
 * Builds the navigation directions for leaving the chat screen: one to the article screen carrying
 * three optional strings, and one to the product screen with no arguments. The constructor and the
 * article data class are private, so callers get instances only through the companion functions.
 */
package io.miralix.consultsummary.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class ChatTranscriptFragmentDirections private constructor() {
    private data class ActionChatFragmentToChatArticleFragment(
        val articleId: String? = null,
        val destinationId: String? = null,
        val returnDestination: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_chatFragment_to_chatArticleFragment

        /**
         * Each key is written even when its value is null, so the receiver finds the key holding
         * null rather than missing.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("articleId", articleId)
            putString("destinationId", destinationId)
            putString("returnDestination", returnDestination)
        }
    }

    companion object {
        fun actionChatFragmentToChatArticleFragment(
            articleId: String? = null,
            destinationId: String? = null,
            returnDestination: String? = null
        ): NavDirections =
            ActionChatFragmentToChatArticleFragment(
                articleId = articleId,
                destinationId = destinationId,
                returnDestination = returnDestination
            )

        /**
         * This action carries no arguments.
         */
        fun actionChatFragmentToChatProductFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chatFragment_to_chatProductFragment)
    }
}
