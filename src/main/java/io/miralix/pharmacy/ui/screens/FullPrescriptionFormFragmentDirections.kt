/*
 * Holds the single navigation action this form takes after a successful patch; the private
 * constructor leaves only the companion usable.
 */
package io.miralix.pharmacy.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class FullPrescriptionFormFragmentDirections private constructor() {
  companion object {
    fun actionFullPrescriptionFormFragmentToPrescriptionSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_exerciseForm_to_dayView)
  }
}
