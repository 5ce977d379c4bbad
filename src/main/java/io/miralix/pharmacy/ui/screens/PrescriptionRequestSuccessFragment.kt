package io.miralix.pharmacy.ui.screens

/**
 * Ten characters. Every length check that reads this constant moves with it.
 */
const val PHONE_NUMBER_LENGTH: Int = 10
