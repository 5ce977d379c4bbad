package io.miralix.chat.domain

/**
 * The chat's content params are the product screen's: variant, utm fields and product title.
 */
typealias DomainContentParams = io.miralix.product.domain.DomainContentParams
