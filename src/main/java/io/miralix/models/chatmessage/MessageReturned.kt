/*
 * Gson maps this pair of a message's timestamp and UUID from JSON, and missing keys stay null.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class MessageReturned(
	@SerializedName("message_at")
	var messageAt: Long? = null,
	@SerializedName("message_uuid")
	var messageUUID: String? = null
)
