/*
 * Builds argument-free navigation directions from the sign-up landing screen to plan selection or
 * cell phone login; the private constructor leaves only the companion factories.
 */
package io.miralix.signup.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class SignUpLandingFragmentDirections private constructor() {
    companion object {
        fun actionSignUpLandingToPlanSelection(): NavDirections = ActionOnlyNavDirections(R.id.action_sign_up_landing_to_plan_selection)
        fun actionSignUpLandingToCellPhoneLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_sign_up_landing_to_cell_phone_login)
    }
}
