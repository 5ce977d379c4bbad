package io.miralix.signup.data

import com.squareup.moshi.JsonClass

import io.miralix.signup.domain.Subscription

@JsonClass(generateAdapter = true)

data class NetworkSubscription(
    val productId: String,
    val type: String,
    val price: String,
    val price_amount_micros: Int,
    val price_currency_code: String,
    val title: String,
    val freeTrialPeriod: String?,
    val subscriptionPeriod: String,
    val skuDetailsToken: String
) {
    /**
     * Only the two listed annual ids get the "Annual" suffix, the fixed per-month text and are
     * preselected. Every other id is labelled "Monthly" with no per-month text. hasFreeTrial
     * checks only for a non-null period, so an empty string still counts as a trial.
     */
    fun toDomainSubscription(): Subscription {
        return Subscription(
            subID = productId,
            price = if (productId == "telehealth_annual_ft_79" || productId == "telehealth_annual_79") "$price Annual" else "$price Monthly",
            priceBreakdown = if (productId == "telehealth_annual_ft_79" || productId == "telehealth_annual_79") "($6.67/month)" else null,
            title = title,
            isFreeTrial = freeTrialPeriod != null,
            selected = (productId == "telehealth_annual_ft_79" || productId == "telehealth_annual_79")
        )
    }
}
