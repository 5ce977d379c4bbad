/*
 * Builds the NavDirections for the action from the exercise form to the day view. Its
 * trackableType argument defaults to "journal", not the form's own type, and the private
 * constructor leaves the companion factory as the only way in.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle

import androidx.navigation.NavDirections

import io.miralix.R

class ExerciseFormFragmentDirections private constructor() {
  private data class ActionExerciseFormToDayView(
    val trackableType: String = "journal"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_exerciseForm_to_dayView

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("trackableType", this.trackableType)
        return result
      }
  }

  companion object {
    fun actionExerciseFormToDayView(trackableType: String = "journal"): NavDirections =
        ActionExerciseFormToDayView(trackableType)
  }
}
