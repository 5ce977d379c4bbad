/*
 * Asks the repository for the fuzzy product list and returns its Single unchanged, adding no
 * mapping or caching.
 */
package io.miralix.purchase.ui.usecases

import io.reactivex.Single
import io.miralix.purchase.domain.DomainFuzzyProductDetail
import io.miralix.purchase.domain.PurchaseRepositoryInterface

class FetchPremiumProductsUseCase(
    private val purchaseRepositoryInterface: PurchaseRepositoryInterface
) {

  fun execute(): Single<List<DomainFuzzyProductDetail>> = purchaseRepositoryInterface.fetchFuzzyProducts()
}
