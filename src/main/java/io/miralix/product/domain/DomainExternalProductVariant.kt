/*
 * Holds one product variant from an external source as plain values; tags and sku default to null
 * when omitted, while formattedPrice must always be supplied.
 */
package io.miralix.product.domain

data class DomainExternalProductVariant(
    val id: Int,
    val description: String,
    val handle: String?,
    val imageUrls: List<String?>,
    val platform: String?,
    val price: Double?,
    val title: String,
    val variantTitle: String,
    val variantImageUrls: List<String?>,
    val externalProductId: String,
    val externalVariantId: String,
    val tags: List<String?>? = null,
    val sku: String? = null,
    val formattedPrice: String
)
