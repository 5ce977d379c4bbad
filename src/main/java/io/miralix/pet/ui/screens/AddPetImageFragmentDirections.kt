/*
 * Builds argument-free navigation directions from the image step to the loading step, wrapping
 * that single action id in a NavDirections.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class AddPetImageFragmentDirections private constructor() {
  companion object {
    fun actionAddPetImageFragmentToAddPetLoadingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetImageFragment_to_addPetLoadingFragment)
  }
}
