/*
 * Supplies the argument-free navigation from the loyalty screen to the welcome screen.
 */
package io.miralix.signup.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class PartnershipLoyaltyFragmentDirections private constructor() {
    companion object {
        fun actionLoyaltyToWelcome(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loyalty_to_welcome)
    }
}
