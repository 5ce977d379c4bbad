/*
 * Gson model for video chat access; both fields are nullable, so a reply may carry the token, the
 * errors map, or neither.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class VideoChatAccessResponse(
        @SerializedName("access_token")
        val accessToken: String? = null,
        @SerializedName("errors")
        val errors: HashMap<String,String>? = null
)
