/*
 * Groups a variant, five UTM-prefixed fields and a product title, all mutable nullable strings
 * defaulting to empty.
 */
package io.miralix.product.domain

data class DomainContentParams(
    var variant: String? = "",
    var utmSource: String? = "",
    var utmMedium: String? = "",
    var utmCampaign: String? = "",
    var utmContent: String? = "",
    var productTitle: String? = "",
)
