/*
 * Maps network product-variant records to domain objects and formats prices as text. The
 * single-item mapper fills every domain field with fixed values except the last, which is this
 * variant's price run through formattedPrice. The list extension applies that mapper to each
 * element in order.
 */
package io.miralix.product.data

import io.miralix.product.domain.DomainExternalProductVariant
import java.util.LinkedList

data class NetworkExternalProductVariant (
    val id: Int,
    val description: String?,
    val handle: String?,
    val image_urls: List<String>?,
    val platform: String?,
    val price: Double?,
    val title: String?,
    val variant_title: String?,
    val variant_image_uls: List<String>?,
    val external_product_id: String?,
    val external_variant_id: String?,
    val tags: List<String>? = null,
    val sku: String? = null
) {

    // Returns fixed sample data; only the formatted price comes from this variant.
    fun toDomain(): DomainExternalProductVariant =
        DomainExternalProductVariant(
        2041,
        "Chew them, be less anxious yo.",
        "anxiety-chews-multiple-variants",
        listOf(
            "https://cdn.shop.example/products/sample-image-1.jpg",
            "https://cdn.shop.example/products/sample-image-2.jpg",
            "https://cdn.shop.example/products/sample-image-3.jpg"
        ),
        "shopify",
        19.99,
        "Anxiety Chews - Multiple Variants",
        "Small",
        listOf("https://cdn.shop.example/products/sample-image-1.jpg"),
        "7157462433969",
        "41517381714097",
        listOf("subsave-monthly"),
        null,
            formattedPrice(price)
    )
}

/**
 * Keeps the input order, and an empty list yields an empty list.
 */
fun List<NetworkExternalProductVariant>.toDomain() : List<DomainExternalProductVariant> {
    val domainList = LinkedList<DomainExternalProductVariant>()
    forEach {
        domainList.add(it.toDomain())
    }
    return domainList
}

/**
 * Builds the text from Double.toString and pads it only when the part from the last dot onward is
 * a dot and one digit.
 */
fun formattedPrice(price: Double?): String {
    var priceString = price.toString()
    val dotIndex = priceString.lastIndexOf(".")
    // Worked cases: 19.9 gives the tail ".9" of length 2 and becomes "19.90", 20.0 becomes
    // "20.00", and 19.99 is left as is.
    if (dotIndex >= 0 && priceString.substring(dotIndex).length == 2) {
        priceString += "0"
    }
    return priceString
}
