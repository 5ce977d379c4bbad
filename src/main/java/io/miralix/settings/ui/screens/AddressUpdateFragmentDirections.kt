/*
 * Builds the single argument-free navigation action that returns from the address update screen to
 * the address screen.
 */
package io.miralix.settings.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddressUpdateFragmentDirections private constructor() {
  companion object {
    fun actionAddressUpdateFragmentToAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addressUpdateFragment_to_addressFragment)
  }
}
