package io.miralix.chat.domain

/**
 * One variant of a store product, as shown on the chat product card.
 */
data class DomainProductVariant(
    val id: String,
    val description: String,
    val handle: String?,
    val imageUrls: List<String>,
    val platform: String?,
    val price: Double?,
    val title: String,
    val variantTitle: String,
    val variantImageUrls: List<String>,
    val externalProductId: String,
    val externalVariantId: String,
    val tags: List<String>,
)
