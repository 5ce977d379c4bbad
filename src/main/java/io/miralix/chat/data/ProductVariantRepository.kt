/*
 * Passes product variant lookups by product title to the authenticated API services and returns
 * the network models, unmapped, in a Single.
 */
package io.miralix.chat.data

import io.reactivex.Single
import io.miralix.chat.domain.ProductVariantRepositoryInterface
import io.miralix.core.AuthenticatedApiServices

class ProductVariantRepository(private val apiServices: AuthenticatedApiServices) : ProductVariantRepositoryInterface {
    override fun fetchProductVariants(productTitle: String): Single<List<NetworkProductVariant>> {
        return apiServices.getProductVariants(productTitle)
    }
}
