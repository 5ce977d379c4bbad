package io.miralix.pharmacy.ui.screens

/**
 * Must equal the number of tab names below.
 */
private const val ITEM_COUNT_TAB = 2

private const val STORE_TAB_NAME = "Store"
private const val RX_TAB_NAME = "Medication"
