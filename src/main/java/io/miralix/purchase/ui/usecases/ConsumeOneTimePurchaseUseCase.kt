/*
 * Wraps the billing client's asynchronous consume call, keyed by the purchase token, in a Single
 * that emits the same Purchase once consumption succeeds. A failed response ends the Single with
 * an error.
 */
package io.miralix.purchase.ui.usecases

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.miralix.purchase.data.isResponseSuccess

class ConsumeOneTimePurchaseUseCase {

  fun execute(
      billingClient: BillingClient?,
      purchase: Purchase,
  ): Single<Purchase> = Single.create<Purchase> { emitter ->
    billingClient?.consumeAsync(
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
    ) { billingResults: BillingResult, _: String ->
      if (isResponseSuccess(billingResults)) {
        emitter.onSuccess(purchase)
      } else {
        emitter.onError(Throwable("Failed to consume one-time purchase"))
      }
    } ?: run {
      // consumeAsync returns Unit, so this branch runs only when billingClient itself is null.
      emitter.onError(Throwable("Billing client is null"))
    }
  }
}
