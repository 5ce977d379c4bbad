/*
 * Wraps the single navigation action from the profile info screen to the profile screen as
 * NavDirections.
 */
package io.miralix.settings.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class ProfileInfoFragmentDirections private constructor() {
  companion object {
    public fun actionProfileInfoFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileInfoFragment_to_profileFragment)
  }
}
