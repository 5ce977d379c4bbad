/*
 * Builds the two navigation actions that leave this fragment, neither carrying arguments; the
 * private constructor leaves the companion functions as the only entry points.
 */
package io.miralix.pet.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class PetFragmentDirections private constructor() {
    companion object {
        fun actionPetFragmentToAddPetImageFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_petFragment_to_addPetImageFragment)

        fun actionPetFragmentToEditPetInfoFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_petFragment_to_editPetInfoFragment)
    }
}
