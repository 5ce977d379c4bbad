package io.miralix.models.store

import com.google.gson.annotations.SerializedName

/**
 * A marketplace product. Products of one productGroup are variants of each other.
 */
data class Product(
    @SerializedName("id") val id: String,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("product_group") val productGroup: String? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("name") val name: String? = null
)
