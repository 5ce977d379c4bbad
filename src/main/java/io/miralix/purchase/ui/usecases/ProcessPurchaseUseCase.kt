/*
 * Turns a billing purchase-update list into a Single of its first purchase paired with the given
 * product type. Only the first element is examined, and a null list or a purchase not in the
 * PURCHASED state ends with an error.
 */
package io.miralix.purchase.ui.usecases

import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.miralix.purchase.domain.FuzzyProductType

class ProcessPurchaseUseCase {

  fun execute(
      purchases: List<Purchase>?,
      type: FuzzyProductType
  ): Single<Pair<Purchase, FuzzyProductType>> = Single.create { emitter ->
    purchases?.run {
      if (first().purchaseState == Purchase.PurchaseState.PURCHASED) {
        if (!first().isAcknowledged) {
          when (type) {
            FuzzyProductType.APP_STORE_MONTHLY_SUBSCRIPTION,
            FuzzyProductType.APP_STORE_ANNUAL_SUBSCRIPTION -> {
              emitter.onSuccess(Pair(purchases.first(), type))
            }

            FuzzyProductType.APP_STORE_ONE_TIME -> {
              emitter.onSuccess(Pair(purchases.first(), type))
            }

            else -> {}
          }
        } else {
          // An already acknowledged purchase is passed on whatever its type.
          emitter.onSuccess(Pair(purchases.first(), type))
        }
      } else {
        emitter.onError(Throwable("Purchase not completed"))
      }
    } ?: run {
      emitter.onError(Throwable("Purchase empty"))
    }
  }

}
