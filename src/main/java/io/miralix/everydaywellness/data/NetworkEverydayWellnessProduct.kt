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
    /**
     * Price is passed twice: once raw, and once run through formatPrice as a separate value.
     */
    fun toDomain(): DomainEverydayWellnessProduct {
        return DomainEverydayWellnessProduct(
            id,
            title,
            image_url,
            price,
            url,
            external_product_id,
            external_variant_ids,
            price.formatPrice())
    }
}
