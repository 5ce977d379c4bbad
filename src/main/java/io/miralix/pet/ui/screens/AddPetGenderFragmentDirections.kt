/*
 * Builds argument-free navigation directions from the gender step to the birthdate step, using the
 * same action id the gender fragment navigates with.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class AddPetGenderFragmentDirections private constructor() {
  companion object {
    fun actionAddPetGenderFragmentToAddPetBirthdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_addPetGenderFragment_to_addPetBirthdateFragment)
  }
}
