/*
 * Holds the billing-cycle key strings; JvmName sets their Java-facing class name.
 */
@file:JvmName("PremiumProductBillingCycleKt")

package io.miralix.purchase.domain

const val ANNUAL_KEY: String = "annual"

const val MONTHLY_KEY: String = "monthly"

const val ONE_TIME_KEY: String = "one time"
