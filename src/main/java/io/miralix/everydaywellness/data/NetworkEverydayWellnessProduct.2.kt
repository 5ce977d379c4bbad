package io.miralix.everydaywellness.data

import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct

/**
 * Keeps input order and size; an empty list gives an empty list.
 */
fun List<NetworkEverydayWellnessProduct>.toDomain(): List<DomainEverydayWellnessProduct> {
    val formattedList = mutableListOf<DomainEverydayWellnessProduct>()
    this.map {
        formattedList.add(
            it.toDomain()
        )
    }
    return formattedList
}

// Prefixes the price with "$" and pads a single decimal digit with a trailing zero.
internal fun formatPrice(price: String): String{
    val position = price.lastIndexOf(".", price.length)
    if (position < 0) return "${"$"}$price"
    // The substring keeps the dot, so length 2 means one decimal digit: "4.5" becomes "$4.50",
    // while "12" stays "$12".
    return if((price.substring(position)).length == 2) {
        "${"$"}${price}0"
    } else "${"$"}$price"

}
