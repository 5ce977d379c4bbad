package io.miralix.chat.data

import io.miralix.chat.domain.DomainProductVariant

class NetworkProductVariant(
    val id: Int,
    val description: String,
    val handle: String?,
    val image_urls: List<String>,
    val platform: String?,
    val price: Double?,
    val title: String,
    val variant_title: String,
    val variant_image_urls: List<String>,
    val external_product_id: String,
    val external_variant_id: String,
    val tags: List<String>? = null,
    val sku: String? = null,
) {
    /**
     * The integer id becomes a string and a missing tags list becomes empty. sku is not passed to
     * the domain model. price and handle stay nullable.
     */
    fun toDomain(): DomainProductVariant {
        return DomainProductVariant(
            id = id.toString(),
            description = description,
            handle = handle,
            imageUrls = image_urls,
            platform = platform,
            price = price,
            title = title,
            variantTitle = variant_title,
            variantImageUrls = variant_image_urls,
            externalProductId = external_product_id,
            externalVariantId = external_variant_id,
            tags = tags ?: emptyList()
        )
    }
}
