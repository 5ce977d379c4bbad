/*
 * Builds NavDirections for the two actions that leave the prescribing-state screen, reached only
 * through companion factories. The request action carries no arguments, while the update-address
 * action carries the hasAddress flag.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class SelectPrescribingStateFragmentDirections private constructor() {
  private data class ActionPrescribingStateFragmentToUpdateAddressFragment(
    val hasAddress: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_profileFragment_to_profileInfoFragment

    /**
     * The destination must read a Boolean under "hasAddress". It is false unless the caller passes
     * true.
     */
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("hasAddress", this.hasAddress)
        return result
      }
  }

  companion object {
    fun actionPrescribingStateFragmentToPrescriptionRequestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_addressFragment)

    fun actionPrescribingStateFragmentToUpdateAddressFragment(hasAddress: Boolean = false):
        NavDirections = ActionPrescribingStateFragmentToUpdateAddressFragment(hasAddress)
  }
}
