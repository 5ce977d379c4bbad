/*
 * Carousel item whose every field is optional and defaults to null.
 */
package io.miralix.signup.data

import io.miralix.signup.domain.DomainCarouselContent

data class NetworkCarouselContent(
    val id: Int? = null,
    val header: String? = null,
    val image_url: String? = null,
    val sub_header: String? = null
) {
    /**
     * Copies the four fields in order; nulls pass through unchanged.
     */
    fun toDomain(): DomainCarouselContent {
        return DomainCarouselContent(
            id,
            header,
            image_url,
            sub_header
        )
    }
}
