/*
 * Turns Play Billing ProductDetails into PremiumProductEntity values for the purchase screens, and
 * adds response-code checks for BillingResult. Most properties first call mapToBillingCycle to
 * sort a product into one-time, monthly or annual, then choose a title, description, drawable or
 * price text for that cycle. Subscription prices come from the first pricing phase of the first
 * offer. They are parsed to a Float by keeping only digits and dots, then divided by a month count
 * and rounded up to two decimals for per-month text. The last two functions read a built entity's
 * price and cycle back out.
 */
package io.miralix.purchase.data

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import io.miralix.R
import io.miralix.purchase.domain.FuzzyProductType
import io.miralix.purchase.domain.PremiumProductBillingCycle
import io.miralix.purchase.domain.PremiumProductEntity
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * ISO 8601 billing periods as Play Billing pricing phases report them; only the monthly one is
 * ever compared, so any other period counts as annual.
 */
internal const val PRODUCT_DETAILS_MONTHLY = "P1M"
internal const val PRODUCT_DETAILS_ANNUAL = "P1Y"
internal const val PRODUCT_DETAILS_IN_APP = "inapp"

internal const val ONE_TIME_TITLE = "Purchase a one-time consult"
internal const val MONTHLY_TITLE = "Upgrade to a monthly unlimited membership"
internal const val ANNUAL_TITLE = "Upgrade to an unlimited annual membership"

internal val BillingResult.isResponseSuccess: Boolean
  get() = responseCode == BillingClient.BillingResponseCode.OK

/**
 * Kotlin names the getter of an "is" property the same as the property, so without this JvmName
 * the getter and this function would clash on the JVM.
 */
@JvmName("isResponseSuccessOf")
internal fun isResponseSuccess(billingResult: BillingResult): Boolean = billingResult.isResponseSuccess

internal val BillingResult.isResponseDisconnected: Boolean
  get() = responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED

/**
 * One-time products show "$" plus the parsed number. Subscriptions show the store's formatted
 * price plus the calendar label, e.g. "$99.99 Annual". If the offer, phase or price is null, the
 * per-ID fallback is used instead.
 */
internal val ProductDetails.price: String
  get() = when (mapToBillingCycle()) {
    PremiumProductBillingCycle.ONE_TIME -> "$${oneTimeAbsolutePrice()}"
    else -> subscriptionOfferDetails?.first()
      ?.pricingPhases?.pricingPhaseList?.first()?.let { pricing ->
        "${pricing.formattedPrice} $billingCalendar"
    } ?: priceFallBack
  }

internal val ProductDetails.isFreeTrial: Boolean
  get() = productId.isFreeTrialProductId

internal val ProductDetails.priceFallBack: String
  get() = when(productId) {
    "tele_health_monthly" -> "$24.99"
    "tele_health_annual" -> "$99.99"
    "telehealth_annual_ft" -> "$99.99"
    else -> "$79.99"
  }

/**
 * Only this one product ID gets "Monthly"; every other ID gets "Annual", including one-time
 * products.
 */
internal val ProductDetails.billingCalendar: String
  get() = if (productId == "tele_health_monthly") "Monthly" else "Annual"

internal val ProductDetails.priceBreakdown: String
  get() = when (mapToBillingCycle()) {
    PremiumProductBillingCycle.MONTHLY -> " (billed monthly)"
    // Spreads the annual price over 12 months and has no leading space, e.g. 99.99 gives
    // "($8.34/month)".
    PremiumProductBillingCycle.ANNUAL -> "($${absoluteMonthlyBreakdown(12F)}/month)"
    else -> " (billed once)"
  }

internal val String.isFreeTrialProductId
  get() = this == "telehealth_annual_ft_79"

internal val String.isProductSelectedInitially
  get() = this in listOf("telehealth_annual_ft_79", "telehealth_annual_79")

internal fun ProductDetails.signUpDescription(): String =
  when (mapToBillingCycle()) {
    PremiumProductBillingCycle.MONTHLY, PremiumProductBillingCycle.ANNUAL -> {
      "unlimited membership"
    }
    else -> "One-time consult"
  }

/**
 * Maps each product in order. The single-product overload fills every field: selected comes from
 * the annual test, isBestValue is always false, and signUpDescription joins the price property
 * with the cycle text, e.g. "$99.99 Annual unlimited membership".
 */
internal fun List<ProductDetails>.toPremiumDomain() = map {
  it.toPremiumDomain()
}

/**
 * signUpDescription uses the display price with its calendar label, while price holds the
 * parsed number behind a "$".
 */
internal fun ProductDetails.toPremiumDomain() = PremiumProductEntity(
  productType = mapToProductType(),
  billingCycle = mapToBillingCycle(),
  subID = productId,
  price = priceWithCurrency(),
  priceBreakdown = priceBreakdown,
  title = gatedTitle,
  description = gatedDescription,
  isFreeTrial = productId.isFreeTrialProductId,
  selected = isProductPreselected(),
  isBestValue = false,
  drawableRes = resource,
  signUpDescription = "$price ${signUpDescription()}",
  appStoreProduct = this
)

/**
 * The entity's selected flag comes from here, so annual subscriptions start selected whatever
 * their ID.
 */
internal fun ProductDetails.isProductPreselected(): Boolean =
  mapToBillingCycle() == PremiumProductBillingCycle.ANNUAL

/**
 * Non-in-app products always map to a subscription type: annual when mapToBillingCycle returns
 * ANNUAL, monthly otherwise.
 */
internal fun ProductDetails.mapToProductType(): FuzzyProductType =
  when (productType) {
    PRODUCT_DETAILS_IN_APP -> FuzzyProductType.APP_STORE_ONE_TIME
    else -> when (mapToBillingCycle()) {
      PremiumProductBillingCycle.ANNUAL -> FuzzyProductType.APP_STORE_ANNUAL_SUBSCRIPTION
      else -> FuzzyProductType.APP_STORE_MONTHLY_SUBSCRIPTION
    }
  }

/**
 * Subscriptions need at least one offer with at least one pricing phase, because first() throws on
 * an empty list. The plain let passes a null period into the when, where it falls into ANNUAL just
 * as P1Y does.
 */
internal fun ProductDetails.mapToBillingCycle(): PremiumProductBillingCycle =
  if (productType == PRODUCT_DETAILS_IN_APP) PremiumProductBillingCycle.ONE_TIME
  else subscriptionOfferDetails
    ?.first()?.pricingPhases?.pricingPhaseList?.first()?.billingPeriod.let { billingPeriod ->
      when (billingPeriod) {
        PRODUCT_DETAILS_MONTHLY -> PremiumProductBillingCycle.MONTHLY
        else -> PremiumProductBillingCycle.ANNUAL
      }
    }

internal val ProductDetails.isBestValue
  get() = mapToBillingCycle() == PremiumProductBillingCycle.ANNUAL

internal val ProductDetails.gatedTitle: String
  get() = when (mapToBillingCycle()) {
    PremiumProductBillingCycle.ANNUAL -> ANNUAL_TITLE
    PremiumProductBillingCycle.MONTHLY -> MONTHLY_TITLE
    else -> ONE_TIME_TITLE
  }

internal val ProductDetails.gatedDescription: String
  get() = when (mapToBillingCycle()) {
    PremiumProductBillingCycle.ANNUAL -> annualBreakdown
    PremiumProductBillingCycle.MONTHLY -> monthlyBreakdown
    else -> oneTimeBreakdown
  }

/**
 * Unlike price, subscriptions here also get "$" plus the parsed number with no calendar label,
 * e.g. "$24.99".
 */
internal fun ProductDetails.priceWithCurrency(): String =
  when (mapToBillingCycle()) {
    PremiumProductBillingCycle.ONE_TIME -> "$${oneTimeAbsolutePrice()}"
    else -> "$${subscriptionAbsolutePrice()}"
  }

/**
 * Drops every character that is not a digit or a dot before parsing, so "$1,299.00" becomes
 * 1299.0; the result is null when the offer chain or the price is missing.
 */
internal fun ProductDetails.subscriptionAbsolutePrice(): Float? =
  subscriptionOfferDetails
    ?.first()?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice?.let { price ->
      price.filter { char -> char.isDigit() || char == '.' }.toFloat()
    }

internal fun ProductDetails.oneTimeAbsolutePrice(): Float? =
  oneTimePurchaseOfferDetails?.formattedPrice?.let { price ->
    price.filter { char -> char.isDigit() || char == '.' }.toFloat()
  }

internal val ProductDetails.annualBreakdown: String
  get() {
    val formatter = DecimalFormat("#.##").apply {
      roundingMode = RoundingMode.CEILING
    }
    // The per-month figure is the annual price divided by 12, e.g. "$8.34/month (billed as $99.99
    // annually)".
    return "$${absoluteMonthlyBreakdown(12F)}/month (billed as $${subscriptionAbsolutePrice()} annually)"
  }

internal val ProductDetails.monthlyBreakdown: String
  get() {
    val formatter = DecimalFormat("#.##").apply {
      roundingMode = RoundingMode.CEILING
    }
    // Dividing by 1 keeps the monthly price and only rounds it up to two decimals.
    return "$${absoluteMonthlyBreakdown(1F)}/month (billed monthly)"
  }

internal val ProductDetails.oneTimeBreakdown: String
  get() {
    val formatter = DecimalFormat("#.##").apply {
      roundingMode = RoundingMode.CEILING
    }
    return "$${formatter.format(oneTimeAbsolutePrice())}/one-time (billed once)"
  }

/**
 * "#.##" drops trailing zeros and CEILING rounds up: 99.99 / 12 = 8.3325 gives "8.34", and 24.0 /
 * 1 gives "24".
 */
internal fun ProductDetails.absoluteMonthlyBreakdown(months: Float): String {
  val formatter = DecimalFormat("#.##").apply {
    roundingMode = RoundingMode.CEILING
  }

  return formatter.format(subscriptionAbsolutePrice()?.div(months))
}

internal val ProductDetails.resource: Int
  get() = when (mapToBillingCycle()) {
    PremiumProductBillingCycle.ANNUAL -> R.drawable.ic_product_ribbon
    PremiumProductBillingCycle.MONTHLY -> R.drawable.ic_product_calendar
    else -> R.drawable.ic_product_vet
  }

/**
 * Reads back the "$"-prefixed number set by priceWithCurrency, e.g. "$99.99" gives 99.99.
 */
internal fun PremiumProductEntity.priceToDouble(): Double =
  price.filter { char -> char.isDigit() || char == '.' }.toDouble()

/**
 * Gives a length for each billing cycle: 365 for annual, 30 for monthly, and 1 for any other
 * cycle.
 */
internal fun PremiumProductEntity.frequency(): Long =
  when (billingCycle) {
    PremiumProductBillingCycle.ANNUAL -> 365L
    PremiumProductBillingCycle.MONTHLY -> 30L
    else -> 1L
  }
