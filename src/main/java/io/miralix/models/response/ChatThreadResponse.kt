package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.chatmessage.Message

/**
 * Wraps the message list of one chat thread, read from key thread.
 */
data class ChatThreadResponse(
    @SerializedName("thread") val thread: List<Message>
)
