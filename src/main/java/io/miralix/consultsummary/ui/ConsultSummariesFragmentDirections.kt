/*
 * Builds the navigation action from the summaries list to the detailed summary screen, packing an
 * optional pet id and consult id into a Bundle under the keys that
 * DetailedConsultSummaryFragmentArgs reads back.
 */
package io.miralix.consultsummary.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

class ConsultSummariesFragmentDirections private constructor() {
  private data class ActionConsultSummariesFragmentToDetailedConsultSummaryFragment(
    val petId: String? = null,
    val consultId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_consultSummariesFragment_to_detailedConsultSummaryFragment

    /**
     * Both keys are written even when null, so the receiver finds them present with null values.
     */
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("petId", this.petId)
        result.putString("consultId", this.consultId)
        return result
      }
  }

  companion object {
    public
        fun actionConsultSummariesFragmentToDetailedConsultSummaryFragment(
      petId: String? = null,
      consultId: String? = null
    ): NavDirections = ActionConsultSummariesFragmentToDetailedConsultSummaryFragment(petId, consultId)
  }
}
