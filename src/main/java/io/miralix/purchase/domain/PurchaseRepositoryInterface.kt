/*
 * Declares one method that fetches product details as a single Rx result.
 */
package io.miralix.purchase.domain

import io.reactivex.Single

interface PurchaseRepositoryInterface {
    fun fetchFuzzyProducts(): Single<List<DomainFuzzyProductDetail>>
}
