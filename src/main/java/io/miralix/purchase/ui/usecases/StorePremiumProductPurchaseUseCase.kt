/*
 * Sends the external purchase request to the premium product repository and returns its Single of
 * the server response, with no mapping or error handling of its own.
 */
package io.miralix.purchase.ui.usecases

import io.reactivex.Single
import io.miralix.purchase.domain.PremiumProductRepositoryInterface
import io.miralix.signup.data.ExternalSubscriptionResponse
import io.miralix.signup.data.NetworkExternalPremiumProductRequest

class StorePremiumProductPurchaseUseCase(
    private val repository: PremiumProductRepositoryInterface
) {

  fun execute(networkExternalPremiumProductRequest: NetworkExternalPremiumProductRequest): Single<ExternalSubscriptionResponse> =
      repository.storePremiumProductPurchase(networkExternalPremiumProductRequest)
}
