/*
 * Decodes the optional "service_area" string; the property keeps the JSON key's underscore name.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName

data class ServiceAreaResponse(
    @SerializedName("service_area")
    val service_area: String? = null
)
