/*
 * Builds the navigation action from the breed-size screen to the weight screen; only the companion
 * factory creates it.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class AddPetBreedSizeFragmentDirections private constructor() {
  companion object {
    public fun actionAddPetBreedSizeFragmentToAddPetWeightFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetBreedSizeFragment_to_addPetWeightFragment)
  }
}
