/*
 * Exposes this screen's single navigation action as argument-free NavDirections to R.id.actions.
 */
package io.miralix.pharmacy.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class UpdateAddressFragmentDirections private constructor() {
  companion object {
    fun actionUpdateAddressFragmentToPrescriptionRequestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.actions)
  }
}
