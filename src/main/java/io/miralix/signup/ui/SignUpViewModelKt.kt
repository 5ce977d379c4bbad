/*
 * Billing product identifiers for monthly, annual and annual free-trial plans, plus a log tag for
 * billing.
 */
package io.miralix.signup.ui

const val SKU_MONTH = "tele_health_monthly"

const val SKU_ANNUAL_99 = "tele_health_annual"

const val SKU_ANNUAL_79 = "telehealth_annual_79"

const val SKU_ANNUAL_FREE_TRIALS_99 = "telehealth_annual_ft"

const val SKU_ANNUAL_FREE_TRIALS_79 = "telehealth_annual_ft_79"

const val TAG = "BILLING_CLIENT"
