/*
 * Renders one dashboard row with two sections, claimed rewards and current rewards, each shown as
 * a vertical list in its own nested RecyclerView. On each bind the two lists are checked
 * separately. A section whose list is null or empty is hidden. Otherwise a new adapter of the
 * matching kind is built with the row's click listener and given the list. The claimed section
 * uses ClaimedRewardsAdapter and the current section uses CurrentRewardsAdapter.
 */
package io.miralix.rewards.ui.list

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rewards.domain.RewardDashboardItemReward

class RewardDashboardItemRewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //
    //  Claimed Rewards
    //
    private val clClaimedRewards = itemView.findViewById<ConstraintLayout>(R.id.clClaimedRewards)
    private val recyclerViewClaimedRewards = itemView.findViewById<RecyclerView>(R.id.recyclerViewClaimedRewards)

    //
    //  Current Rewards
    //
    private val clCurrentRewards = itemView.findViewById<ConstraintLayout>(R.id.clCurrentRewards)
    private val recyclerViewCurrentRewards = itemView.findViewById<RecyclerView>(R.id.recyclerViewCurrentRewards)

    //
    //  Rewards
    //
    fun bind(
        item: RewardDashboardItemReward,
        onRewardsDashboardClickListener: OnRewardsDashboardClickListener
    ) {

        when {
            // Null and empty are handled the same way; when both lists are empty, the row shows
            // neither section.
            item.claimedRewards.isNullOrEmpty() -> clClaimedRewards.gone()
            else -> {
                // Visibility is restored on each bind because a recycled holder may still have
                // this section hidden from an earlier item.
                clClaimedRewards.visible()
                val claimedRewardsAdapter = ClaimedRewardsAdapter(onRewardsDashboardClickListener)

                // A new layout manager and adapter are attached on every bind, so the inner list
                // never shows rows left over from a previous item.
                recyclerViewClaimedRewards.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                recyclerViewClaimedRewards.adapter = claimedRewardsAdapter
                claimedRewardsAdapter.submitList(item.claimedRewards)
            }
        }

        when {
            item.currentRewards.isNullOrEmpty() -> clCurrentRewards.gone()
            else -> {
                clCurrentRewards.visible()
                val currentRewardsAdapter = CurrentRewardsAdapter(onRewardsDashboardClickListener)

                recyclerViewCurrentRewards.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                recyclerViewCurrentRewards.adapter = currentRewardsAdapter
                currentRewardsAdapter.submitList(item.currentRewards)
            }
        }
    }
}
