/*
 * Holds one product's data; it is not an EverydayWellnessEntity, and only id and title are
 * non-null.
 */
package io.miralix.everydaywellness.domain

data class DomainEverydayWellnessProduct (
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val price: String?,
    val url: String?,
    val externalProductId: String?,
    val externalVariantIds: ArrayList<String>?,
    val formattedPrice: String?
)
