/*
 * Wraps the "health_products" JSON array of health products for Gson decoding.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.HealthProduct

data class HealthProductsResponse(
    @SerializedName("health_products")
    val healthProducts: Array<HealthProduct>
)
