/*
 * Decodes optional banner text and an optional "orders" array, so callers must null-check both.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.Order

data class OrderHistoryResponse(
    @SerializedName("legacy_banner_text")
    val legacyBannerText: String?,
    @SerializedName("orders")
    val orders: Array<Order>?
)
