/*
 * Gson model holding an optional product link and an optional image link.
 */
package io.miralix.models.chatmessage

import com.google.gson.annotations.SerializedName

data class ProductData(
	@SerializedName("product_url")
	var productUrl: String? = null,

	@SerializedName("image_url")
	var imageUrl: String? = null
)
