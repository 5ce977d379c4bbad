/*
 * Gson model pairing a list of script strings with one chatbot action.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ChatBotScript(
        @SerializedName("scripts") val scripts: Array<String>,
        @SerializedName("chatbot_action") val chatBotAction: ChatBotAction
)
