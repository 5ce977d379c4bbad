/*
 * Decodes the "messages" JSON array into notification objects.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.Notification

data class PushMessagesResponse(
    @SerializedName("messages")
    val messages: Array<Notification>
)
