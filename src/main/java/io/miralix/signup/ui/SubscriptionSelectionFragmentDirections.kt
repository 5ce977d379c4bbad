/*
 * Builds argument-free navigation actions out of the plan selection screen: one leads to the
 * WebView checkout and one to cell phone login. The private constructor leaves only the companion
 * factories usable.
 */
package io.miralix.signup.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class SubscriptionSelectionFragmentDirections private constructor() {
  companion object {
    fun actionPlanSelectionToWebviewSubscription(): NavDirections =
        ActionOnlyNavDirections(R.id.action_plan_selection_to_webview_subscription)

    fun actionPlanSelectionToCellPhoneLogin(): NavDirections =
        ActionOnlyNavDirections(R.id.action_plan_selection_to_cell_phone_login)
  }
}
