/*
 * Gson envelope of identifier, command and data, the same keys as ResponseOther without type and
 * message.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ResponseOutgoing(

	@SerializedName("identifier")
	var identifier: Identifier? = null,

	@SerializedName("command")
	var command: String? = null,

	@SerializedName("data")
	var data: Data? = null
)
