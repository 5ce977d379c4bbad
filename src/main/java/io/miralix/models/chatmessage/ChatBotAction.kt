/*
 * Gson model for a chatbot action, with each property read from the JSON key named in its
 * SerializedName.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ChatBotAction(
        @SerializedName("question_key") val questionKey: String,
        @SerializedName("type") val type: String,
        @SerializedName("tag") val tag: String,
        @SerializedName("fields") val fields: Array<HashMap<String, String>>,
        @SerializedName("chat_thread_id") val chatThreadId: Int? = null
)
