/*
 * Forwards a premium product purchase request to the authenticated API's
 * createExternalSubscription call. It returns that Single unmapped, so the response and any error
 * reach the caller as the API emits them.
 */
package io.miralix.purchase.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.purchase.domain.PremiumProductRepositoryInterface
import io.miralix.signup.data.ExternalSubscriptionResponse
import io.miralix.signup.data.NetworkExternalPremiumProductRequest

/**
 * Repository that stores premium product purchases.
 */
class PremiumProductRepository(
    private val authenticatedApiServices: AuthenticatedApiServices
) : PremiumProductRepositoryInterface {
    override fun storePremiumProductPurchase(
        externalProductRequest: NetworkExternalPremiumProductRequest
    ): Single<ExternalSubscriptionResponse> =
        authenticatedApiServices.createExternalSubscription(externalProductRequest)
}
