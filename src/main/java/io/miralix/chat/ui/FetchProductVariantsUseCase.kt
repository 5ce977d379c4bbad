package io.miralix.chat.ui

import io.reactivex.Single
import io.miralix.chat.data.toDomain
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.ProductVariantRepositoryInterface

class FetchProductVariantsUseCase(
  private val repository: ProductVariantRepositoryInterface
) {
  /**
   * Repository errors pass through the Single unchanged; only success values are converted.
   */
  fun execute(productTitle: String): Single<List<DomainProductVariant>> {
    return repository.fetchProductVariants(
        productTitle
    ).map { it.toDomain() }
  }
}
