/*
 * Acknowledges a purchase through the billing client, using parameters that
 * PurchaseSubscriptionUseCase builds from its token, and emits the same Purchase on success. A
 * failed response or a null client ends the Single with an error.
 */
package io.miralix.purchase.ui.usecases

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.miralix.purchase.data.isResponseSuccess
import io.miralix.signup.ui.usecases.PurchaseSubscriptionUseCase

class VerifyPurchaseUseCase(
    private val purchaseSubscriptionUseCase: PurchaseSubscriptionUseCase
) {

  fun execute(
      billingClient: BillingClient?,
      purchase: Purchase
  ): Single<Purchase> = Single.create { emitter ->
    billingClient?.run {
      val purchaseToken: String = purchase.purchaseToken

      acknowledgePurchase(
          purchaseSubscriptionUseCase.buildAcknowledgeParams(purchaseToken)
      ) { billingResults: BillingResult ->
        if (isResponseSuccess(billingResults)) {
          emitter.onSuccess(purchase)
        } else {
          emitter.onError(Throwable("Failed to acknowledge purchase"))
        }
      }

    } ?: run { emitter.onError(Throwable("Billing Client is null")) }
  }
}
