/*
 * Builds the navigation actions that leave the address screen, one to the profile screen and one
 * to the address update screen, each with no arguments.
 */
package io.miralix.settings.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddressFragmentDirections private constructor() {
  companion object {
    fun actionAddressFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addressFragment_to_profileFragment)

    fun actionAddressFragmentToAddressUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addressFragment_to_addressUpdateFragment)
  }
}
