/*
 * Declares how a premium purchase is stored: callers pass a request and receive a Single emitting
 * one response or an error.
 */
package io.miralix.purchase.domain

import io.reactivex.Single
import io.miralix.signup.data.ExternalSubscriptionResponse
import io.miralix.signup.data.NetworkExternalPremiumProductRequest

interface PremiumProductRepositoryInterface {
    fun storePremiumProductPurchase(externalProductRequest: NetworkExternalPremiumProductRequest): Single<ExternalSubscriptionResponse>
}
