package io.miralix.settings.ui.screens

/**
 * Key telling whether the user has an address
 */
private val USER_HAS_ADDRESS = "hasAddress"
