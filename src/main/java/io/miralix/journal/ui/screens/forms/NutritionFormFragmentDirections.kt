/*
 * Builds the navigation action from the nutrition form to the day view. The companion factory
 * returns a private NavDirections whose action id is action_nutritionForm_to_dayView and whose
 * Bundle carries trackableType, "journal" by default.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

public class NutritionFormFragmentDirections private constructor() {
  private data class ActionNutritionFormToDayView(
    val trackableType: String = "journal"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_nutritionForm_to_dayView

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("trackableType", this.trackableType)
        return result
      }
  }

  public companion object {
    public fun actionNutritionFormToDayView(trackableType: String = "journal"):
        NavDirections = ActionNutritionFormToDayView(trackableType)
  }
}
