package io.miralix.signup.ui

/**
 * Keys for Segment event properties; renaming one changes the key that is sent.
 */
const val SEGMENT_PARAM_REVENUE = "revenue"
const val SEGMENT_PARAM_NAME = "name"
const val SEGMENT_PARAM_EMAIL = "email"
const val SEGMENT_PARAM_PHONE = "phone"
const val SEGMENT_PARAM_SKU = "subscription_sku"


const val SEGMENT_PURCHASE_COMPLETE = "Purchase Completed"
