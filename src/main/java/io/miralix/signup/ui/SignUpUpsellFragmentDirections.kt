/*
 * Wraps the two upsell exits as argument-free NavDirections over the same action ids the fragment
 * navigates to directly; the class cannot be instantiated, so only its companion factories are
 * used.
 */
package io.miralix.signup.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class SignUpUpsellFragmentDirections private constructor() {
  companion object {
    fun actionSignUpUpsellToSignUpLanding(): NavDirections =
        ActionOnlyNavDirections(R.id.action_sign_up_upsell_to_sign_up_landing)

    fun actionSignUpUpsellToPlanSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_sign_up_upsell_to_plan_selection)
  }
}
