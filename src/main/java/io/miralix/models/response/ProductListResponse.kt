/*
 * Decodes the nullable "products" array of store products from JSON.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.store.Product

data class ProductListResponse(
    @SerializedName("products")
    val products: Array<Product>?
)
