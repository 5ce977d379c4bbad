/*
 * Holds one chat message record that Gson parses from an HTTP response. Every field is nullable
 * and defaults to null, so a JSON key that is absent leaves its field null, and timestamps stay as
 * raw strings.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class ChatHTTPResponse(
    @SerializedName("author_name")
    val authorName:String? = null,
    @SerializedName("user_id")
    val userId:String? = null,
    @SerializedName("message_sent_at")
    val messageSentAt:String? = null,
    @SerializedName("active")
    val active:Boolean? = null,
    @SerializedName("created_at")
    val createdAt:String? = null,
    @SerializedName("message_id")
    val messageId:String? = null,
    @SerializedName("id")
    val id:Int? = null,
    @SerializedName("message")
    val message:String? = null
)
