/*
 * Exposes one navigation action from the detailed consult summary screen to the chat transcript
 * screen; it attaches no Bundle arguments.
 */
package io.miralix.consultsummary.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class DetailedConsultSummaryFragmentDirections private constructor() {
  companion object {
    public fun actionDetailedConsultSummaryFragmentToChatTranscriptFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_detailedConsultSummaryFragment_to_chatTranscriptFragment)
    }
  }
}
