/*
 * Shows the terms and FAQ entries at the foot of the dashboard and passes taps on them to the
 * shared click listener, together with the item's link.
 */
package io.miralix.rewards.ui.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.rewards.domain.RewardDashboardItemTerms

class RewardDashboardItemTermsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textViewFaq = itemView.findViewById<TextView>(R.id.textViewFaq)
    private val textViewTerm = itemView.findViewById<TextView>(R.id.textViewTerms)

    fun bind(item: RewardDashboardItemTerms, clickListener: OnRewardsDashboardClickListener) {
        textViewTerm.text = itemView.context.getString(R.string.points_terms)
        textViewFaq.text = itemView.context.getString(R.string.points_faq)

        // The listeners are replaced on each bind, so a reused holder always acts on its current
        // item. If the link is null, the tap does nothing.
        textViewTerm.setOnClickListener {
            item.termsAndConditionsLink?.let {
                clickListener.onTermsClick(it)
            }
        }

        textViewFaq.setOnClickListener {
            item.frequentlyAskedQuestions?.let {
                clickListener.onFaqClick(it)
            }
        }
    }
}
