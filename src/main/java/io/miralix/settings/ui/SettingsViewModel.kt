package io.miralix.settings.ui

/**
 * Kept top-level so other files can use these keys without the view model.
 */
const val SHIPPING = "shipping"
const val BILLING = "billing"
