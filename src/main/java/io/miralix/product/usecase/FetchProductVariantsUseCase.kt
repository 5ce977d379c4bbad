/*
 * Fetches the variants for a handle from the repository and converts the emitted list to domain
 * variants.
 */
package io.miralix.product.usecase

import io.reactivex.Single
import io.miralix.chat.data.toDomain
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.product.domain.ProductRepositoryInterface

class FetchProductVariantsUseCase(private val repository: ProductRepositoryInterface) {
    fun execute(handle: String): Single<List<DomainProductVariant>> {
        // Repository errors reach subscribers without conversion.
        return repository.fetchProductVariants(handle).map { it.toDomain() }
    }
}
