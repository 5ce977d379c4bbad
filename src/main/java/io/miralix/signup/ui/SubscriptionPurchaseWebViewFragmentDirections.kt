/*
 * Builds the argument-free navigation action from the WebView checkout screen to cell phone
 * validation, using the action id the fragment passes to navigate.
 */
package io.miralix.signup.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class SubscriptionPurchaseWebViewFragmentDirections private constructor() {
  companion object {
    fun actionWebviewSelectionToCellPhoneValidation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_webview_selection_to_cell_phone_validation)
  }
}
