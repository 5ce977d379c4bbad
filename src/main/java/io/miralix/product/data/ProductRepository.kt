/*
 * Serves product variants by passing the handle straight to the authenticated API service and
 * returning its single-value stream unchanged.
 */
package io.miralix.product.data

import io.reactivex.Single
import io.miralix.chat.data.NetworkProductVariant
import io.miralix.core.AuthenticatedApiServices
import io.miralix.product.domain.ProductRepositoryInterface

class ProductRepository(
    private val authenticatedServices: AuthenticatedApiServices
) : ProductRepositoryInterface {

    override fun fetchProductVariants(handle: String): Single<List<NetworkProductVariant>> =
        authenticatedServices.getProductVariants(handle)
}
