/*
 * Gson model for a video consult confirmation, holding the disclaimer, the consult start and end
 * as strings, and an error string.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class VideoConfirmResponse(
        @SerializedName("disclaimer")
        val disclaimer : String,
        @SerializedName("consult_start")
        val consultStart : String,
        @SerializedName("consult_end")
        val consultEnd : String,
        @SerializedName("error")
        val error : String
)
