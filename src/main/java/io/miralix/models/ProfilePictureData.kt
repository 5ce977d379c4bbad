/*
 * Holds the pet id and picture URL of a profile picture reply, both null by default.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class ProfilePictureData(
    @SerializedName("pet_id")
    val petId: Int? = null,
    @SerializedName("profile_picture")
    val profilePictureUrl: String? = null
)
