package io.miralix.models

import com.google.gson.annotations.SerializedName

/**
 * An address of the login response. BaseInterface stores it as JSON in the preferences, where
 * AddressUtils reads it back as a DomainAddress, so it is written under DomainAddress's names and
 * read under the server's.
 */
data class CustomerAddress(
    @SerializedName("id") val id: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("street") val street: String? = null,
    @SerializedName(value = "street2", alternate = ["street_2"]) val street2: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName(value = "zipCode", alternate = ["zip_code"]) val zipCode: String? = null
)
