/*
 * Shows a fixed list of wellness products in a RecyclerView, inflating one item layout per row and
 * handing each row's product, plus the shared selection listener, to WellnessProductViewHolder for
 * binding.
 */
package io.miralix.everydaywellness.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct

class WellnessProductItemAdapter(
    private val wellnessProductItems: List<DomainEverydayWellnessProduct>,
    private val onWellnessItemSelectedListener: OnWellnessItemSelectedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wellness_product, parent, false)
        return WellnessProductViewHolder(view)
    }

    /**
     * The cast relies on every holder coming from onCreateViewHolder, which creates only
     * WellnessProductViewHolder instances whatever the viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = wellnessProductItems[position]
        (holder as WellnessProductViewHolder).bind(product, onWellnessItemSelectedListener)
    }

    override fun getItemCount() = wellnessProductItems.size
}
