/*
 * Builds argument-free navigation actions from the breed step, leading either to the breed size
 * step or to the weight step.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddPetBreedFragmentDirections private constructor() {
  companion object {
    /**
     * Leads to the breed size step.
     */
    fun actionAddPetBreedFragmentToAddPetBreedSizeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetBreedFragment_to_addPetBreedSizeFragment)

    /**
     * Leads straight to the weight step instead of the breed size step.
     */
    fun actionAddPetBreedFragmentToAddPetWeightFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetBreedFragment_to_addPetWeightFragment)
  }
}
