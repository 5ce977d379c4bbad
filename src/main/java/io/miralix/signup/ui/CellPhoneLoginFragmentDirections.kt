/*
 * Supplies the argument-free NavDirections for the action from the phone login screen to the code
 * validation screen.
 */
package io.miralix.signup.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class CellPhoneLoginFragmentDirections private constructor() {
    companion object {
        fun actionCellPhoneLoginToCellPhoneValidation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_cell_phone_login_to_cell_phone_validation)
    }
}
