/*
 * Builds NavDirections for the two actions that leave the pet-selection screen. The private
 * constructor allows access only through the companion factories. One factory returns an
 * argument-free ActionOnlyNavDirections, and the other wraps hasAddress in a private data class.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class SelectPetFragmentDirections private constructor() {
  private data class ActionSelectPetFragmentToUpdateAddressFragment(
    val hasAddress: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_text

    /**
     * A new Bundle is built on each call, holding only the Boolean under "hasAddress", which is
     * false when the caller omits it.
     */
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("hasAddress", this.hasAddress)
        return result
      }
  }

  companion object {
    fun actionSelectPetFragmentToPrescribingStateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_successFragment_to_viewMedicalRecordsFragment)

    fun actionSelectPetFragmentToUpdateAddressFragment(hasAddress: Boolean = false): NavDirections
        = ActionSelectPetFragmentToUpdateAddressFragment(hasAddress)
  }
}
