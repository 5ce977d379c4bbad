/*
 * Declares a string partner id under a fixed Java-visible class name.
 */
@file:JvmName("PartnershipLoyaltyFragmentKt")

package io.miralix.signup.ui

const val ALBERTSONS_PARTNER_ID = "36"
