/*
 * Builds the navigation request from the weight form to the day view. The factory wraps
 * trackableType, defaulting to "journal", in a private NavDirections. That object's arguments
 * bundle carries the value under "trackableType", next to its fixed action id.
 */
package io.miralix.journal.ui.screens.forms

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

class WeightFormFragmentDirections private constructor() {
    private data class ActionWeightFormToDayView(
        val trackableType: String = "journal"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_weightForm_to_dayView

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("trackableType", this.trackableType)
                return result
            }
    }

    companion object {
        fun actionWeightFormToDayView(trackableType: String = "journal"): NavDirections =
                ActionWeightFormToDayView(trackableType)
    }
}
