/*
 * Holds the two navigation actions out of the prescription request screen, one to its success
 * screen and one to the full prescription form. The private constructor leaves only the companion
 * functions, each building an ActionOnlyNavDirections without arguments.
 */
package io.miralix.pharmacy.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class PrescriptionRequestFragmentDirections private constructor() {
    companion object {
        fun actionPrescriptionRequestFragmentToPrescriptionRequestSuccessFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileInfoFragment_to_profileFragment)

        fun actionPrescriptionRequestFragmentToFullPrescriptionFormFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_remindersListFragment)
    }
}
