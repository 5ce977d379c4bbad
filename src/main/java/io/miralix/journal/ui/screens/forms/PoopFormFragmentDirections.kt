/*
 * Builds the action from the poop form to the day view. Callers get a NavDirections whose id is
 * action_poopForm_to_dayView and whose Bundle holds trackableType, which is "journal" unless
 * another value is given.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

public class PoopFormFragmentDirections private constructor() {
  private data class ActionPoopFormToDayView(
    val trackableType: String = "journal"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_poopForm_to_dayView

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("trackableType", this.trackableType)
        return result
      }
  }

  public companion object {
    public fun actionPoopFormToDayView(trackableType: String = "journal"): NavDirections =
        ActionPoopFormToDayView(trackableType)
  }
}
