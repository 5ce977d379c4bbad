package io.miralix.purchase.data

import io.reactivex.Single
import io.miralix.core.ApiServices
import io.miralix.purchase.domain.DomainFuzzyProductDetail
import io.miralix.purchase.domain.PurchaseRepositoryInterface
import io.miralix.purchase.toDomain

internal class PurchaseRepository(private val apiServices: ApiServices): PurchaseRepositoryInterface {
  /**
   * Each emitted response is converted to domain products, and request errors pass through
   * unmapped.
   */
  override fun fetchFuzzyProducts(): Single<List<DomainFuzzyProductDetail>> =
      apiServices.fetchMobileProducts().map {
        response -> response.toDomain()
  }
}
