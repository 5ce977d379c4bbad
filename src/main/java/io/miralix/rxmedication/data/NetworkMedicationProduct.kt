/*
 * Holds a medication product as received from the network and copies each field into the domain
 * product without changing any values.
 */
package io.miralix.rxmedication.data

import io.miralix.rxmedication.domain.DomainMedicationProduct

/**
 * When a constructor caller leaves out image_urls or handle, they get defaults, but an explicit
 * null is kept and passed on.
 */
data class NetworkMedicationProduct(
    val id: Int,
    val title: String,
    val image_urls: List<String>? = listOf(),
    val handle: String? = "",
    val product_type: String
) {
    fun toDomain(): DomainMedicationProduct {
        return DomainMedicationProduct(
            id  = id,
            title = title,
            imageUrls = image_urls,
            handle = handle,
            productType = product_type
        )
    }
}
