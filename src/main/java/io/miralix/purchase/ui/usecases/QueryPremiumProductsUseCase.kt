/*
 * Queries Play billing details for the annual, monthly and one-time entries of a fuzzy product
 * list and merges them into one list of premium products. buildSingles creates exactly three
 * Singles in a fixed order, and each yields an empty list when its type is absent or its query
 * fails. execute zips them, joins the lists and lets BuildPremiumProductUseCase order the result.
 */
package io.miralix.purchase.ui.usecases

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.miralix.purchase.ProductType
import io.miralix.purchase.data.isResponseSuccess
import io.miralix.purchase.data.toPremiumDomain
import io.miralix.purchase.domain.DomainFuzzyProductDetail
import io.miralix.purchase.domain.PremiumProductEntity
import io.miralix.signup.ui.usecases.BuildPremiumProductUseCase

class QueryPremiumProductsUseCase(private val buildPremiumProductUseCase: BuildPremiumProductUseCase) {

  /**
   * For example, if the list holds only a monthly entry, results is [[], monthly products, []] and
   * the joined list is just the monthly products. The casts rely on every zipped Single emitting a
   * List<PremiumProductEntity>.
   */
  fun execute(
      list: List<DomainFuzzyProductDetail>,
      billingClient: BillingClient,
  ): Single<List<PremiumProductEntity>> = Single.zip(
      buildSingles(list, billingClient)
  ) { results ->
    // Results come in the order buildSingles adds them: annual, monthly, one-time.
    buildPremiumProductUseCase.orderPremiumProducts(
        results[ANNUAL_SUBSCRIPTION_INDEX] as List<PremiumProductEntity> +
            results[MONTHLY_SUBSCRIPTION_INDEX] as List<PremiumProductEntity> +
            results[ONE_TIME_PRODUCT_INDEX] as List<PremiumProductEntity>
    )
  }

  private fun buildSingles(
      list: List<DomainFuzzyProductDetail>,
      billingClient: BillingClient,
  ): List<Single<List<PremiumProductEntity>>> = buildList {
    // Only the first detail of each type is queried, and later entries of the same type are
    // ignored. add returns a Boolean, never null, so the run fallback fires only when find returns
    // nothing.
    list.find { it.type == ProductType.ANNUAL_SUBSCRIPTION }?.let { details ->
      add(
          queryAnnualSubscriptions(details, billingClient)
              .onErrorReturn { emptyList() }
      )
    } ?: run {
      // This placeholder keeps the list at three entries, so the fixed indexes in execute stay
      // valid.
      add(Single.create { it.onSuccess(emptyList()) })
    }


    list.find { it.type == ProductType.MONTHLY_SUBSCRIPTION }?.let { details ->
      add(
          queryMonthlySubscriptions(details, billingClient)
              .onErrorReturn { emptyList() }
      )
    } ?: run {
      add(Single.create { it.onSuccess(emptyList()) })
    }

    list.find { it.type == ProductType.ONE_TIME_PURCHASE }?.let { details ->
      add(
          queryOneTimeSubscriptions(details, billingClient)
              .onErrorReturn { emptyList() }
      )
    } ?: run {
      add(Single.create { it.onSuccess(emptyList()) })
    }
  }.toList()


  private fun queryAnnualSubscriptions(
      fuzzyProductDetails: DomainFuzzyProductDetail,
      billingClient: BillingClient,
  ): Single<List<PremiumProductEntity>> = Single.create { emitter ->
    billingClient.queryProductDetailsAsync(
        buildPremiumProductUseCase.buildSubscriptionParams(fuzzyProductDetails),
    ) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
      if (isResponseSuccess(billingResult)) {
        emitter.onSuccess(productDetailsList.toPremiumDomain())
      } else {
        // A non-success response becomes an empty list rather than an error, so the zip still
        // completes with the other types.
        emitter.onSuccess(emptyList())
      }
    }
  }


  private fun queryMonthlySubscriptions(
      fuzzyProductDetails: DomainFuzzyProductDetail,
      billingClient: BillingClient,
  ): Single<List<PremiumProductEntity>> = Single.create { emitter: SingleEmitter<List<PremiumProductEntity>> ->
    billingClient.queryProductDetailsAsync(
        buildPremiumProductUseCase.buildSubscriptionParams(fuzzyProductDetails)
    ) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
      if (isResponseSuccess(billingResult)) {
        emitter.onSuccess(productDetailsList.toPremiumDomain())
      } else {
        emitter.onSuccess(emptyList())
      }
    }
  }


  /**
   * One-time products use buildOneTimeProductParams, while both subscription queries share
   * buildSubscriptionParams.
   */
  private fun queryOneTimeSubscriptions(
      fuzzyProductDetails: DomainFuzzyProductDetail,
      billingClient: BillingClient,
  ): Single<List<PremiumProductEntity>> = Single.create { emitter: SingleEmitter<List<PremiumProductEntity>> ->
    billingClient.queryProductDetailsAsync(
        buildPremiumProductUseCase.buildOneTimeProductParams(fuzzyProductDetails)
    ) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
      if (isResponseSuccess(billingResult)) {
        emitter.onSuccess(productDetailsList.toPremiumDomain())
      } else {
        emitter.onSuccess(emptyList())
      }
    }
  }

  /**
   * These are the positions of each type in the zipped array, and they must match the add order in
   * buildSingles.
   */
  companion object {
    private const val ANNUAL_SUBSCRIPTION_INDEX = 0
    private const val MONTHLY_SUBSCRIPTION_INDEX = 1
    private const val ONE_TIME_PRODUCT_INDEX = 2
  }
}
