/*
 * Lays out a mutable list of trackable options as a Flexbox grid and lets callers toggle one
 * option at a time through updateItems. Each toggle changes isSelected on the list's own objects
 * and then rebinds every row, and TrackableOptionsViewHolder reads that flag to pick the row's
 * colors.
 */
package io.miralix.journal.ui.screens.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import io.miralix.R
import io.miralix.journal.domain.DomainTrackableOption
import io.miralix.journal.ui.actions.OnTrackableItemSelection

class TrackableItemAdapter(private var trackableItems: MutableList<DomainTrackableOption>,
                            private val onTrackableItemSelection: OnTrackableItemSelection) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the item at position is flipped and the others keep their state, so several options can
     * be selected at once. A position outside the list flips nothing but still refreshes every
     * row.
     */
    fun updateItems(position: Int) {
        trackableItems.forEachIndexed { index, model ->
            if (index == position)
                model.isSelected = !model.isSelected
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_trackable_option, viewGroup, false)
        return TrackableOptionsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val domain = trackableItems[position]
        (holder as TrackableOptionsViewHolder).bind(domain, onTrackableItemSelection)
        val layoutParams = holder.itemView.layoutParams
        // With a flex basis of 0 and grow and shrink of 1, the items in a row share its width
        // equally.
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.flexGrow = 1f
            layoutParams.flexShrink = 1f
            layoutParams.flexBasisPercent = 0f
            // A new row starts at positions 3, 6, 9 and so on, giving three items per row. For
            // example, positions 3, 4 and 5 share the second row.
            layoutParams.isWrapBefore = position != 0 && position % 3 == 0
        }
    }

    override fun getItemCount(): Int {
        return trackableItems.size
    }
}
