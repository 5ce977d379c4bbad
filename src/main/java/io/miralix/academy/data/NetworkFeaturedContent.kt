/*
 * Carries one featured content item from the network and copies each field into the domain type.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainFeaturedContent

/**
 * The empty-string and 0 defaults apply only when a caller leaves out those arguments, and an
 * explicit null still reaches the domain object.
 */
data class NetworkFeaturedContent(
        val id: Int,
        val title: String,
        val image_url: String? = "",
        val duration_in_minutes: Int? = 0,
        val button_text: String? = "",
        val type: String
){
    fun toDomain(): DomainFeaturedContent{
        return DomainFeaturedContent(
                id = this.id,
                title = this.title,
                imageUrl = this.image_url,
                durationInMinutes = this.duration_in_minutes,
                buttonText = this.button_text,
                type = this.type
        )
    }
}
