/*
 * Contract for fetching the network variants of a product by handle, delivered as one RxJava
 * Single.
 */
package io.miralix.product.domain

import io.reactivex.Single
import io.miralix.chat.data.NetworkProductVariant

interface ProductRepositoryInterface {
    fun fetchProductVariants(handle: String): Single<List<NetworkProductVariant>>
}
