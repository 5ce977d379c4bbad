/*
 * Gson envelope whose message key holds plain text, not ResponseIncoming's nested object, and
 * every key is optional.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ResponseOther(
	@SerializedName("identifier")
	var identifier: Identifier? = null,

	@SerializedName("data")
	var data: Data? = null,

	@SerializedName("command")
	var command: String? = null,

	@SerializedName("type")
	var type: String? = null,

	@SerializedName("message")
	var message: String? = null
)
