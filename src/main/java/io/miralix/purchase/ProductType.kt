/*
 * Lists three kinds of purchasable product: monthly, annual, one-time.
 */
package io.miralix.purchase

enum class ProductType {
    MONTHLY_SUBSCRIPTION, ANNUAL_SUBSCRIPTION, ONE_TIME_PURCHASE
}
