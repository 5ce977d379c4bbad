/*
 * Fills the streak intro row with a body that names the pet, an HTML-styled term line that quotes
 * the streak point value, and two animated counters for the current and longest streak. Both
 * counters reuse one included layout, so each count and its caption are found by the same ids
 * inside their own container.
 */
package io.miralix.rewards.ui.list

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.hanks.htextview.evaporate.EvaporateTextView
import io.miralix.R
import io.miralix.rewards.domain.RewardDashboardItemStreakIntro

class RewardDashboardStreakIntroViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val viewStreakCurrentCount = itemView.findViewById<View>(R.id.counterStreakIntroCurrent)
    private val viewStreakLongestCount = itemView.findViewById<View>(R.id.counterStreakIntroLongest)
    private val textStreakIntroBody = itemView.findViewById<TextView>(R.id.textStreakIntroBody)
    private val textViewStreakIntroTerm3 = itemView.findViewById<TextView>(R.id.textViewStreakIntroTerm3)

    fun bind(item: RewardDashboardItemStreakIntro) {
        textStreakIntroBody.text = itemView.context.getString(R.string.streak_intro_body, item.petName)
        // The point value is first formatted into the string resource, then parsed as HTML, so any
        // markup in the resource renders as styling rather than as literal tags.
        textViewStreakIntroTerm3.text = HtmlCompat.fromHtml(
            itemView.context.getString(R.string.streak_intro_term_3, item.streakPointValue.toString()),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        val counterStreakCurrent = viewStreakCurrentCount.findViewById<EvaporateTextView>(R.id.textStreakCount)
        counterStreakCurrent.animateText(item.currentStreak)
        val counterStreakCurrentSubheader = viewStreakCurrentCount.findViewById<TextView>(R.id.textStreakDescription)
        // The caption's plural form follows the same streak number converted with toInt(). For
        // example, in English a streak of 1 selects the "one" quantity and a streak of 3 selects
        // "other".
        counterStreakCurrentSubheader.text =
            itemView.resources.getQuantityString(R.plurals.streak_intro_current, item.currentStreak.toInt())

        val counterStreakLongest = viewStreakLongestCount.findViewById<EvaporateTextView>(R.id.textStreakCount)
        counterStreakLongest.animateText(item.longestStreak)
        val counterStreakLongestSubheader = viewStreakLongestCount.findViewById<TextView>(R.id.textStreakDescription)
        counterStreakLongestSubheader.text =
            itemView.resources.getQuantityString(R.plurals.streak_intro_longest, item.longestStreak.toInt())
    }
}
