package io.miralix.everydaywellness.data

import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct
import java.util.ArrayList

data class NetworkEverydayWellnessProduct (
        val id: Int,
        val title: String,
        val image_url: String?,
        val price: String,
        val url: String?,
        val external_product_id: String?,
        val external_variant_ids: ArrayList<String>?

) {
    fun toDomain(): DomainEverydayWellnessProduct {
        return DomainEverydayWellnessProduct(
            id,
            title,
            image_url,
            price,
            url,
            external_product_id,
            external_variant_ids,
            formatPrice(price))
    }
}

fun List<NetworkEverydayWellnessProduct>.toDomain(): List<DomainEverydayWellnessProduct> {
    val formattedList = mutableListOf<DomainEverydayWellnessProduct>()
    // map is used here only to add each converted item to formattedList, and its own result list
    // is not kept.
    this.map {
        formattedList.add(
            it.toDomain()
        )
    }
    return formattedList
}

// Prefixes the price with "$" and pads a single decimal digit with a trailing zero.
internal fun formatPrice(price: String): String{
    // For "12.5", the last dot is at position 2, so ".5" has length 2 and the result is "$12.50".
    // "12.99" gives "$12.99", and "12", which has no dot, gives "$12".
    val position = price.lastIndexOf(".", price.length)
    if (position < 0) return "${"$"}$price"
    return if((price.substring(position)).length == 2) {
        "${"$"}${price}0"
    } else "${"$"}$price"

}
