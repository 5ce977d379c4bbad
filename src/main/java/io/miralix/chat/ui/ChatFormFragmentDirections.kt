/*
 * Defines one navigation action here, an argument-free move from the form screen to the chat
 * fragment.
 */
package io.miralix.chat.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class ChatFormFragmentDirections private constructor() {
    companion object {
        fun actionChatFormFragmentToChatFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_chatFormFragment_to_ChatFragment)
    }
}
