package io.miralix.pharmacy.ui

/**
 * Same key as the hasAddress argument read by UpdateAddressFragmentArgs.
 */
private const val USER_HAS_ADDRESS = "hasAddress"
