/*
 * Fills the points intro row with two animated counter blocks, one for total points and one for
 * points per period, plus a body text that names the pet. Both counter blocks are copies of one
 * included layout, so each count and caption view is looked up inside its own container using the
 * same ids.
 */
package io.miralix.rewards.ui.list

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hanks.htextview.evaporate.EvaporateTextView
import io.miralix.R
import io.miralix.rewards.domain.RewardDashboardItemPointIntro

class RewardDashboardItemPointIntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewCounterPointCurrents = itemView.findViewById<View>(R.id.counterPointIntroTotal)
    private val viewCounterPointWeekly = itemView.findViewById<View>(R.id.counterPointIntroWeekly)
    private val textViewPointsBody = itemView.findViewById<TextView>(R.id.textViewPointsInfo)

    fun bind(item: RewardDashboardItemPointIntro) {
        val counterPointCurrents = viewCounterPointCurrents.findViewById<EvaporateTextView>(R.id.textStreakCount)
        counterPointCurrents.setTextColor(ContextCompat.getColor(itemView.context, R.color.accent_light_umber))
        // String interpolation turns the point number into the text the animated counter takes;
        // for example, 120 becomes "120".
        counterPointCurrents.animateText("${item.totalPoints}")
        val counterPointTotalsTextView = viewCounterPointCurrents.findViewById<TextView>(R.id.textStreakDescription)

        val counterPointWeekly = viewCounterPointWeekly.findViewById<EvaporateTextView>(R.id.textStreakCount)
        counterPointWeekly.setTextColor(ContextCompat.getColor(itemView.context, R.color.accent_light_umber))
        counterPointWeekly.animateText("${item.pointsPerPeriod}")
        val counterPointWeeklyTextView = viewCounterPointWeekly.findViewById<TextView>(R.id.textStreakDescription)

        // Each label goes into the description view of its own counter block, found above in the
        // matching container.
        counterPointTotalsTextView.text = itemView.context.getString(R.string.points_intro_current)
        counterPointWeeklyTextView.text = itemView.context.getString(R.string.points_intro_weekly)

        // The pet name fills the placeholder in the points_intro_body string resource.
        textViewPointsBody.text = itemView.context.getString(R.string.points_intro_body, item.petName)
    }
}
