/*
 * Builds the single navigation action from the birthdate step to the breed step, matching the
 * action id the birthdate fragment navigates with.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddPetBirthdateFragmentDirections private constructor() {
  companion object {
    fun actionAddPetBirthdateFragmentToAddPetBreedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetBirthdateFragment_to_addPetBreedFragment)
  }
}
