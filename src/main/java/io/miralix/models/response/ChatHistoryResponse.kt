package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.ChatThread
import io.miralix.models.ChatThreadItem
import io.miralix.models.ConsultInformation

/**
 * Groups active chat threads, past thread items and video consult information, which Gson maps
 * from the JSON keys active, history and video_consult.
 */
data class ChatHistoryResponse(
    @SerializedName("active") val activeChat: Array<ChatThread>,
    @SerializedName("history") val chatThreads: Array<ChatThreadItem>,
    @SerializedName("video_consult") val videoConsult: ConsultInformation
)
