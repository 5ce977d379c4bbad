/*
 * Declares the key matching the "hasAddress" argument written by SelectPetFragmentDirections.
 */
@file:JvmName("SelectPetFragmentKt")

package io.miralix.pharmacy.ui.screens

private const val USER_HAS_ADDRESS: String = "hasAddress"
