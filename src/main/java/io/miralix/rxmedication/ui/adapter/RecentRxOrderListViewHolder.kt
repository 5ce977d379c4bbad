/*
 * Binds the outer row that holds a nested list of recent orders. An empty list hides the
 * container. Otherwise the container and inner RecyclerView are shown, with a vertical layout
 * manager and a RecentRxOrderItemAdapter over the entity's items.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rxmedication.domain.RecentRxOrderListEntity

class RecentRxOrderListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val constraintRecentRxOrdersContainer: ConstraintLayout =
        itemView.findViewById(R.id.constraintRecentRxOrdersContainer)
    private val recyclerRxOrdersContainer: RecyclerView =
        itemView.findViewById(R.id.recyclerRxOrdersContainer)

    fun bind(recentRxOrderList: RecentRxOrderListEntity) {
        if (recentRxOrderList.recentRxOrderListItems.isEmpty()) {
            gone(constraintRecentRxOrdersContainer)
        } else {
            visible(constraintRecentRxOrdersContainer)
            visible(recyclerRxOrdersContainer)
            // Both are rebuilt on each bind, so a recycled outer row never keeps the previous
            // entity's adapter. The inner list is only ever made visible here, and the empty case
            // is handled by hiding its container.
            recyclerRxOrdersContainer.layoutManager =
                LinearLayoutManager(itemView.context)
            recyclerRxOrdersContainer.adapter = RecentRxOrderItemAdapter(
                recentRxOrderList.recentRxOrderListItems
            )
        }
    }
}
