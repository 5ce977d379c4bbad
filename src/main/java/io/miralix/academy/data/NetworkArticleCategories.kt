/*
 * Carries one article category from the network and renames image_url to imageUrl when it converts
 * to the domain type.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainArticleCategories

data class NetworkArticleCategories(val id: String, val image_url: String, val name: String){
    fun toDomain(): DomainArticleCategories{
        return DomainArticleCategories(
                id = id,
                imageUrl = image_url,
                name = name
        )
    }
}
