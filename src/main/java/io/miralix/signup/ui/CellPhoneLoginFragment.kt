package io.miralix.signup.ui

/**
 * Top-level const, public by default, so other screens in the package can read it.
 */
const val PHONE_NUMBER_LENGTH = 10
