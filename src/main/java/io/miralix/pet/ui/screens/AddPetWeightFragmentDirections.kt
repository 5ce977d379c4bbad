/*
 * Provides a typed NavDirections factory for the single navigation action from the weight screen
 * to the spayed/neutered screen.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class AddPetWeightFragmentDirections private constructor() {
  companion object {
    public fun actionAddPetWeightFragmentToAddPetSpayedNeutered(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetWeightFragment_to_addPetSpayedNeutered)
  }
}
