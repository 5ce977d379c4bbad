/*
 * Holds one health product record that Gson fills from the JSON keys name, prescribed_at and
 * description, keeping the prescription time as an unparsed string.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class HealthProduct(
    @SerializedName("name") val name: String,
    @SerializedName("prescribed_at") val prescribedAt: String,
    @SerializedName("description") val description: String
)
