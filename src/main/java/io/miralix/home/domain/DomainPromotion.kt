/*
 * Content and button target for one promotion card; it is not itself a home screen item.
 */
package io.miralix.home.domain

data class DomainPromotion(
    val id: Int,
    val label: String,
    val title: String,
    val description: String,
    val buttonText: String,
    val buttonUrl: String
)
