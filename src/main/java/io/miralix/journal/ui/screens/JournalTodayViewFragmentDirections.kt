/*
 * Builds navigation directions for leaving the journal screen, each pairing a navigation action id
 * with an optional string argument. A caller gets a NavDirections from one of the companion
 * factories and hands it to the navigation controller, which reads getActionId and getArguments.
 * The private classes carry the argument, and the private constructor keeps the outer class as a
 * namespace only.
 */
package io.miralix.journal.ui.screens

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class JournalTodayViewFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same trackableType are equal and hash alike, so
   * repeated directions compare equal.
   */
  private data class ActionJournalToNutrition(
    val trackableType: String = "medication",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_nutrition

    /**
     * Each call builds a new Bundle, so callers can modify the result without affecting later
     * calls; the labelled this is needed because inside apply the bare receiver is the Bundle.
     */
    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToNutrition.trackableType)
      }
  }

  private data class ActionJournalToExercise(
    val trackableType: String = "exercise",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_exercise

    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToExercise.trackableType)
      }
  }

  private data class ActionJournalToWeight(
    val trackableType: String = "weight",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_weight

    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToWeight.trackableType)
      }
  }

  private data class ActionJournalToGrooming(
    val trackableType: String = "grooming",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_grooming

    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToGrooming.trackableType)
      }
  }

  private data class ActionJournalToPee(
    val trackableType: String = "medication",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_pee

    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToPee.trackableType)
      }
  }

  private data class ActionJournalToPoop(
    val trackableType: String = "poop",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_poop

    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToPoop.trackableType)
      }
  }

  private data class ActionJournalToMedication(
    val trackableType: String = "medication",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_journal_to_medication

    override fun getArguments(): Bundle = Bundle().apply {
          putString("trackableType", this@ActionJournalToMedication.trackableType)
      }
  }

  companion object {
    /**
     * This action has no arguments, so ActionOnlyNavDirections supplies the id and an empty
     * argument bundle.
     */
    fun actionDayViewToJournal(): NavDirections =
        ActionOnlyNavDirections(R.id.action_day_view_to_journal)

    /**
     * Returning the NavDirections interface hides the private class, and the default here mirrors
     * the constructor default, so calling without an argument yields the same Bundle contents.
     */
    fun actionJournalToNutrition(trackableType: String = "medication"): NavDirections =
        ActionJournalToNutrition(trackableType)

    fun actionJournalToExercise(trackableType: String = "exercise"): NavDirections =
        ActionJournalToExercise(trackableType)

    fun actionJournalToWeight(trackableType: String = "weight"): NavDirections =
        ActionJournalToWeight(trackableType)

    fun actionJournalToGrooming(trackableType: String = "grooming"): NavDirections =
        ActionJournalToGrooming(trackableType)

    fun actionJournalToPee(trackableType: String = "medication"): NavDirections =
        ActionJournalToPee(trackableType)

    fun actionJournalToPoop(trackableType: String = "poop"): NavDirections =
        ActionJournalToPoop(trackableType)

    /**
     * As with the other factories, any string, including an empty one, is stored under the
     * trackableType key unchanged.
     */
    fun actionJournalToMedication(trackableType: String = "medication"): NavDirections =
        ActionJournalToMedication(trackableType)
  }
}
