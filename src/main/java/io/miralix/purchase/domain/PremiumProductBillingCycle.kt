/*
 * Lists the billing cycles, each keyed by a constant from PremiumProductBillingCycleKt.
 */
package io.miralix.purchase.domain

enum class PremiumProductBillingCycle(val key: String) {
    ANNUAL(ANNUAL_KEY),
    MONTHLY(MONTHLY_KEY),
    ONE_TIME(ONE_TIME_KEY)
}
