/*
 * Builds a NavDirections holding only the action id from editPetInfoFragment to
 * addPetLoadingFragment; the private constructor leaves the companion factory as the entry point.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class EditPetInfoFragmentDirections private constructor() {
  companion object {
    fun actionEditPetInfoFragmentToAddPetLoadingFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_editPetInfoFragment_to_addPetLoadingFragment)
  }
}
