/*
 * Defines a Gson-mapped thread entry with the same keys as ChatThread but without dateValue.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class ChatThreadItem(
    @SerializedName("id")
    val id: String? = "",
    @SerializedName("avatar")
    val avatar: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("text")
    val text: String? = "",
    @SerializedName("last_message_uuid")
    val last_message_uuid: String? = null,
    @SerializedName("date")
    val date: String? = "",
    @SerializedName("platform")
    val platform: String? = ""
)
