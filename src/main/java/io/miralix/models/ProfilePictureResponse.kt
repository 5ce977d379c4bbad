/*
 * Wraps that reply: errors stays untyped as Any, and data holds its payload.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class ProfilePictureResponse(
    @SerializedName("errors")
    val errors: Any? = null,
    @SerializedName("data")
    val data: ProfilePictureData? = null,
)
