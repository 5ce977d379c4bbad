/*
 * Holds one promotion item from the network and converts it to the domain promotion model.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainPromotion

/**
 * Promotionアイテムのmodel
 */
data class NetworkPromotion(
    val id: Int,
    val button_text: String,
    val button_url: String,
    val description: String,
    val label: String,
    val title: String
) {
    fun toDomain(): DomainPromotion {
        // Arguments are positional and ordered differently from the fields, so they must follow
        // the domain constructor's order.
        return DomainPromotion(id,label,title,description,button_text,button_url)
    }
}
