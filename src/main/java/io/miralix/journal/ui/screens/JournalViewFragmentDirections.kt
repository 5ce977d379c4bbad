/*
 * Builds navigation directions from the journal screen to several trackable destinations. Each
 * private data class pairs one fixed action id with a single string argument, which it packs into
 * a Bundle under the key "trackableType" when asked. The outer class cannot be instantiated and
 * the nested classes are private, so the companion's factory functions are the only way to obtain
 * these directions, typed as NavDirections.
 */
package io.miralix.journal.ui.screens

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

/**
 * The private constructor blocks instances, so this class serves only as a namespace for the
 * companion factories.
 */
class JournalViewFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality, so two nutrition directions with the same
   * trackableType compare equal.
   */
  private data class ActionJournalToNutrition(
    public val trackableType: String = "medication"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_nutrition

    /**
     * Builds a new Bundle on every call, so editing one returned Bundle does not change later
     * results.
     */
    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  private data class ActionJournalToExercise(
    public val trackableType: String = "exercise"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_exercise

    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  private data class ActionJournalToWeight(
    public val trackableType: String = "weight"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_weight

    /**
     * For example, actionJournalToWeight() yields action id action_journal_to_weight and a Bundle
     * holding "trackableType" = "weight".
     */
    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  private data class ActionJournalToGrooming(
    public val trackableType: String = "grooming"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_grooming

    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  private data class ActionJournalToPee(
    public val trackableType: String = "medication"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_pee

    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  private data class ActionJournalToPoop(
    public val trackableType: String = "poop"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_poop

    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  private data class ActionJournalToMedication(
    public val trackableType: String = "medication"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_journal_to_medication

    public override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putString("trackableType", this.trackableType)
            return result
        }
  }

  /**
   * The factories return the public NavDirections interface, which keeps the private classes out
   * of callers' view.
   */
  public companion object {
    /**
     * Each factory default repeats its class's default, so omitting the argument gives the same
     * value as the class's own default.
     */
    public fun actionJournalToNutrition(trackableType: String = "medication"): NavDirections =
        ActionJournalToNutrition(trackableType)

    public fun actionJournalToExercise(trackableType: String = "exercise"): NavDirections =
        ActionJournalToExercise(trackableType)

    public fun actionJournalToWeight(trackableType: String = "weight"): NavDirections =
        ActionJournalToWeight(trackableType)

    public fun actionJournalToGrooming(trackableType: String = "grooming"): NavDirections =
        ActionJournalToGrooming(trackableType)

    public fun actionJournalToPee(trackableType: String = "medication"): NavDirections =
        ActionJournalToPee(trackableType)

    public fun actionJournalToPoop(trackableType: String = "poop"): NavDirections =
        ActionJournalToPoop(trackableType)

    /**
     * An explicit argument overrides the default; actionJournalToMedication("poop") still uses
     * action_journal_to_medication but passes "poop".
     */
    public fun actionJournalToMedication(trackableType: String = "medication"): NavDirections =
        ActionJournalToMedication(trackableType)
  }
}
