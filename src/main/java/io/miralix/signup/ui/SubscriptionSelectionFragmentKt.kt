/*
 * Holds the event and property names used for analytics tracking of subscription payments.
 */
package io.miralix.signup.ui

const val SEGMENT_SKU = "subscription_sku"

const val SEGMENT_PAYMENT_INITIATED = "Payment Initiated"
const val SEGMENT_PAYMENT_COMPLETE = "Payment Completed"
