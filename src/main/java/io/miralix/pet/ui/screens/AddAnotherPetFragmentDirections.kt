/*
 * Wraps this screen's one navigation action, to the pet-name screen, as NavDirections; the private
 * constructor leaves only the companion factory usable.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class AddAnotherPetFragmentDirections private constructor() {
    companion object {
        fun actionAddAnotherPetFragmentToAddPetNameFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_addAnotherPetFragment_to_addPetNameFragment)
    }
}
