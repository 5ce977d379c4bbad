/*
 * Lists three product kinds, each carrying a fixed string key.
 */
package io.miralix.purchase.domain

enum class FuzzyProductType(val key: String) {
    APP_STORE_ANNUAL_SUBSCRIPTION("annual"),
    APP_STORE_MONTHLY_SUBSCRIPTION("monthly"),
    APP_STORE_ONE_TIME("one_time")
}
