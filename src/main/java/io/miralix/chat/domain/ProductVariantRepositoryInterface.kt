/*
 * Declares a product variant lookup by product title, which emits the network variants once as a
 * Single.
 */
package io.miralix.chat.domain

import io.miralix.chat.data.NetworkProductVariant
import io.reactivex.Single

interface ProductVariantRepositoryInterface {
    fun fetchProductVariants(productTitle: String): Single<List<NetworkProductVariant>>
}
