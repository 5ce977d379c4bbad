/*
 * Builds argument-free navigation directions for the three actions that leave the profile screen,
 * each wrapping only its action id.
 */
package io.miralix.settings.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

/**
 * The private constructor leaves the companion factories as the only way in.
 */
class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionProfileFragmentToProfileInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_profileInfoFragment)

    fun actionProfileFragmentToAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_addressFragment)

    fun actionProfileFragmentToRemindersListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_remindersListFragment)
  }
}
