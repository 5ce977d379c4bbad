/*
 * Shows a list of quick entry groups, where each row has a title, an icon loaded from a URL with
 * Glide, and its own horizontal list of quick entries drawn by QuickEntryAdapter. The ListAdapter
 * compares each newly submitted list of groups with QuickEntryDiffCallback and rebinds only the
 * rows it reports as changed. Every nested adapter gets the same OnQuickEntryInterface, so clicks
 * from any group go to one handler.
 */
package io.miralix.journal.ui.screens.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.journal.domain.DomainQuickEntryGroup
import io.miralix.journal.ui.actions.OnQuickEntryInterface

class QuickEntryGroupAdapter(private val onQuickEntryInterface: OnQuickEntryInterface) :
    ListAdapter<DomainQuickEntryGroup, QuickEntryGroupAdapter.QuickEntryGroupViewHolder>(
        QuickEntryDiffCallback()
    ) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): QuickEntryGroupViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_quick_entry_group, viewGroup, false)
        return QuickEntryGroupViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: QuickEntryGroupViewHolder, position: Int) {
        val quickEntryGroup = getItem(position)
        holder.bind(quickEntryGroup, onQuickEntryInterface)
    }


    class QuickEntryDiffCallback : DiffUtil.ItemCallback<DomainQuickEntryGroup>() {
        override fun areItemsTheSame(
            oldItem: DomainQuickEntryGroup,
            newItem: DomainQuickEntryGroup
        ): Boolean {
            // Groups are matched only by title. Two groups with the same title count as one item,
            // and a renamed group is animated as a removal plus an insertion rather than an
            // update.
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: DomainQuickEntryGroup,
            newItem: DomainQuickEntryGroup
        ): Boolean {
            // Only the quickEntries lists are compared. A group whose iconUrl or deleteMode
            // changes while its entries stay equal is treated as unchanged, and its row is not
            // rebound.
            return oldItem.quickEntries == newItem.quickEntries
        }
    }

    class QuickEntryGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textViewTitle: TextView = itemView.findViewById(R.id.textViewTitle)
        private val imageViewIcon: ImageView = itemView.findViewById(R.id.imageViewIcon)
        private val recyclerQuickEntry: RecyclerView =
            itemView.findViewById(R.id.recyclerQuickEntry)

        fun bind(
            quickEntryGroup: DomainQuickEntryGroup,
            onQuickEntryInterface: OnQuickEntryInterface
        ) {
            textViewTitle.text = quickEntryGroup.title
            Glide.with(itemView.context)
                .load(quickEntryGroup.iconUrl)
                .into(imageViewIcon)
            // A fresh adapter and layout manager are built on every bind, so a recycled row drops
            // its previous nested list. The group's deleteMode is fixed into this adapter until
            // the next bind.
            val adapter = QuickEntryAdapter(onQuickEntryInterface, quickEntryGroup.deleteMode)
            val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recyclerQuickEntry.layoutManager = layoutManager
            recyclerQuickEntry.adapter = adapter
            adapter.submitList(quickEntryGroup.quickEntries)
        }

    }
}
