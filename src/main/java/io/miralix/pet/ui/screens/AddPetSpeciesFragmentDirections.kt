/*
 * Builds the argument-free navigation action from the species step to the gender step; the private
 * constructor leaves only the factory.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddPetSpeciesFragmentDirections private constructor() {
  companion object {
    fun actionAddPetSpeciesFragmentToAddPetGenderFragment(): NavDirections = 
        ActionOnlyNavDirections(R.id.action_addPetSpeciesFragment_to_addPetGenderFragment)
  }
}
