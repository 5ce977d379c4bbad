package io.miralix.models.documents

import com.google.gson.annotations.SerializedName

/**
 * A document of the login data, tied to a pet.
 */
data class Document(
    @SerializedName("pet_id") val petId: Int,
    @SerializedName("category") val category: String? = null
)
