package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.chatmessage.ChatBotScript

/**
 * Holds the chatbot script array that Gson reads from the JSON key chatbot.
 */
data class ChatBotResponse(
    @SerializedName("chatbot")
    val chatBot: Array<ChatBotScript>
)
