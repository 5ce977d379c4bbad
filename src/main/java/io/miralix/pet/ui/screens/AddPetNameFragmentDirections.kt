/*
 * Provides NavDirections for the argument-free action from the name step to the species step; the
 * private constructor leaves only the companion factory usable.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddPetNameFragmentDirections private constructor() {
  companion object {
    fun actionAddPetNameFragmentToAddPetSpeciesFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_addPetNameFragment_to_addPetSpeciesFragment)
  }
}
