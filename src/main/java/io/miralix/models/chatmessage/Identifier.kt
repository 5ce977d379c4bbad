/*
 * Gson model holding only a channel name, null when absent.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class Identifier(
    @SerializedName("channel") var channel: String? = null
)
