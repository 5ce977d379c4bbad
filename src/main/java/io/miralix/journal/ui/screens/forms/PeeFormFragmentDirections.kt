/*
 * Builds the action from the pee form to the day view. The public factory hides the private
 * NavDirections class, which reports action_peeForm_to_dayView as its id and packs trackableType,
 * "journal" by default, into the arguments Bundle.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

public class PeeFormFragmentDirections private constructor() {
  private data class ActionPeeFormToDayView(
    val trackableType: String = "journal"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_peeForm_to_dayView

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("trackableType", this.trackableType)
        return result
      }
  }

  public companion object {
    public fun actionPeeFormToDayView(trackableType: String = "journal"): NavDirections =
        ActionPeeFormToDayView(trackableType)
  }
}
