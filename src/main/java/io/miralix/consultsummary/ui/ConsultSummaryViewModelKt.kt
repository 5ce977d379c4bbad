/*
 * Fixed text values for summary timeframes and recommended-product titles.
 */
@file:JvmName("ConsultSummaryViewModelKt")

package io.miralix.consultsummary.ui

const val TIMEFRAME_TWO_WEEKS = "2 weeks"

const val TIMEFRAME_ONE_HOUR = "1 hour"

const val PRODUCT_TITLE_PREFIX = "Recommended for"

const val PRODUCT_TITLE = "recommends for"
