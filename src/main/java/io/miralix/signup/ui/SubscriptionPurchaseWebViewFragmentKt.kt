/*
 * Holds the URL path whose presence in a starting page marks checkout as finished.
 */
package io.miralix.signup.ui

const val FUZZY_SUBSCRIPTION_CHECKOUT = "/thank_you"
