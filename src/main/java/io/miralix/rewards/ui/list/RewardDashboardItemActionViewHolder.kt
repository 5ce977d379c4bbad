/*
 * Renders one dashboard row that holds two separate lists of point actions, a base section and a
 * bonus section, each in its own nested RecyclerView. The outer adapter creates this holder and
 * calls bind for each row. For each section, bind decides whether to show it. If it is shown, bind
 * attaches a fresh adapter and a vertical layout manager to the inner list. Both inner adapters
 * get the same click listener that the row was given.
 */
package io.miralix.rewards.ui.list

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rewards.domain.RewardDashboardItemAction

class RewardDashboardItemActionViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    //
    //  Base
    //
    private val clBasePoints = itemView.findViewById<ConstraintLayout>(R.id.clBaseAction)
    private val recyclerViewBasePoints = itemView.findViewById<RecyclerView>(R.id.recyclerViewBaseAction)

    //
    //  Bonus
    //
    private val clBonusPoints = itemView.findViewById<ConstraintLayout>(R.id.clBonusAction)
    private val recyclerViewBonusPoints = itemView.findViewById<RecyclerView>(R.id.recyclerViewBonusAction)

    //
    //  Actions
    //
    fun bind(
        item: RewardDashboardItemAction,
        onRewardsDashboardClickListener: OnRewardsDashboardClickListener
    ) {

        when {
            // A null list and an empty list are treated alike: the whole section is hidden, so an
            // item with both lists empty shows neither section.
            item.baseDomainPointActions.isNullOrEmpty() -> clBasePoints.gone()
            else -> {
                // Visibility is set again on every bind because a recycled holder may still have
                // this section hidden from an earlier empty item.
                clBasePoints.visible()
                val basePointsAdapter = PointActionsAdapter(onRewardsDashboardClickListener)

                // A new layout manager and adapter are attached on each bind, so the inner list
                // never keeps rows from the item this holder showed before.
                recyclerViewBasePoints.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                recyclerViewBasePoints.adapter = basePointsAdapter
                basePointsAdapter.submitList(item.baseDomainPointActions)
            }
        }

        when {
            item.bonusDomainPointActions.isNullOrEmpty() -> clBonusPoints.gone()
            else -> {
                clBonusPoints.visible()
                val bonusPointsAdapter = PointActionsAdapter(onRewardsDashboardClickListener)

                recyclerViewBonusPoints.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                recyclerViewBonusPoints.adapter = bonusPointsAdapter
                bonusPointsAdapter.submitList(item.bonusDomainPointActions)
            }
        }
    }
}
