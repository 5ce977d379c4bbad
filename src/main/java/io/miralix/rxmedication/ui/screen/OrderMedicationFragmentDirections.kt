/*
 * Builds the argument-free navigation action from the order-medication screen to medication
 * search; the private constructor leaves only the companion factory.
 */
package io.miralix.rxmedication.ui.screen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class OrderMedicationFragmentDirections private constructor() {
  companion object {
    fun actionOrderMedicationFragmentToSearchMedicationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_orderMedicationFragment_to_searchMedicationFragment)
  }
}
