/*
 * Shows a horizontal list of wellness products inside one row, or calls gone() on the row's
 * section when there are no products. bind hands the items and the caller's listener to a new
 * WellnessProductItemAdapter, so taps on products reach that listener.
 */
package io.miralix.everydaywellness.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct

class EverydayWellnessProductViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val constraintLayoutWellnessProduct: ConstraintLayout = itemView.findViewById(R.id.constraintLayoutWellnessProduct)
    private val recyclerWellnessProduct: RecyclerView = itemView.findViewById(R.id.recyclerWellnessProduct)

    fun bind(
        wellnessProductItems: List<DomainEverydayWellnessProduct>,
        onWellnessItemSelectedListener: OnWellnessItemSelectedListener
    ) {
        // In the empty branch, the inner list's layout manager and adapter are left as they were.
        if (wellnessProductItems.isEmpty()) {
            constraintLayoutWellnessProduct.gone()
        } else {
            constraintLayoutWellnessProduct.visible()
            // A new layout manager and adapter are set on every bind, so a recycled holder
            // replaces its old product list instead of updating it.
            val productItemLayoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerWellnessProduct.layoutManager = productItemLayoutManager
            recyclerWellnessProduct.adapter = WellnessProductItemAdapter(
                wellnessProductItems,
                onWellnessItemSelectedListener
            )
        }
    }
}
