/*
 * Navigation directions for the loading screen's one action.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddPetLoadingFragmentDirections private constructor() {
  companion object {
    /**
     * The action takes no arguments, so only its id is carried.
     */
    fun actionAddPetLoadingFragmentToAddAnotherPetFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetLoadingFragment_to_addAnotherPetFragment)
  }
}
