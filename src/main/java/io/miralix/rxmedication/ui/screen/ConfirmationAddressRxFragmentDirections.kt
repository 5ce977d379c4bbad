/*
 * Supplies the one navigation action, carrying no arguments, from the confirmation state screen to
 * the order medication screen.
 */
package io.miralix.rxmedication.ui.screen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class ConfirmationAddressRxFragmentDirections private constructor() {
  companion object {
    fun actionConfirmationStateFragmentToOrderMedicationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_confirmationStateFragment_to_orderMedicationFragment)
  }
}
