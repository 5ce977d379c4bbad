package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.chatmessage.ChatBotScript

/**
 * Holds the triage chatbot script array, read from key chatbot like ChatBotResponse.
 */
data class ChatBotTriageResponse(
    @SerializedName("chatbot")
    val chatBot: Array<ChatBotScript>
)
