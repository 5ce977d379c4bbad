/*
 * Gson model for a chat payload whose properties are all nullable and default to null.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("action") var action: String? = null,
    @SerializedName("message_uuid") var messageUUID: String? = null,
    @SerializedName("membership") var membership: String? = null,
    @SerializedName("admin_name") var adminname: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("member_name") var productUrl: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("metadata") var metaData: HashMap<String, String>? = null
)
