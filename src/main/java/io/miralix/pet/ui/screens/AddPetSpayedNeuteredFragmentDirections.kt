/*
 * Builds navigation directions for leaving the spayed/neutered step toward the pet image step,
 * carrying no arguments.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddPetSpayedNeuteredFragmentDirections private constructor() {
  companion object {
    fun actionAddPetSpayedNeuteredFragmentToAddPetImageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetSpayedNeuteredFragment_to_addPetImageFragment)
  }
}
