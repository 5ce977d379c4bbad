/*
 * Builds the NavDirections for the action from the medication form to the day view. Its
 * trackableType argument defaults to "journal", not the form's own type, and the private
 * constructor leaves the companion factory as the only way in.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle

import androidx.navigation.NavDirections

import io.miralix.R

class MedicationFormFragmentDirections private constructor() {
  private data class ActionMedicationFormToDayView(
    val trackableType: String = "journal"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_medicationForm_to_dayView

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("trackableType", this.trackableType)
        return result
      }
  }

  companion object {
    fun actionMedicationFormToDayView(trackableType: String = "journal"): NavDirections =
        ActionMedicationFormToDayView(trackableType)
  }
}
