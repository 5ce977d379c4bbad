/*
 * Gson envelope that pairs an identifier with a nested message object, and either may be null.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ResponseIncoming(

	@SerializedName("identifier")
	var identifier: Identifier? = null,

	@SerializedName("message")
	var message: Message? = null
)
