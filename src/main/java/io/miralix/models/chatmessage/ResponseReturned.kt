/*
 * Gson envelope like ResponseIncoming, except that its message key parses into MessageReturned's
 * timestamp and UUID.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ResponseReturned(

	@SerializedName("identifier")
	var identifier: Identifier? = null,

	@SerializedName("message")
	var message: MessageReturned? = null
)
