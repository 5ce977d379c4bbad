/*
 * Lists quick entries by name in one of two fixed modes chosen at construction. With inDeleteMode
 * the rows use the delete layout and report the entry id to onQuickEntryDeleted. Otherwise the
 * rows use the selectable layout, and a tap highlights the row and reports id, name and type to
 * onQuickEntrySelected. getItemViewType, onCreateViewHolder and onBindViewHolder all depend on the
 * same constant flag. Rows are matched by id.
 */
package io.miralix.journal.ui.screens.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.journal.domain.DomainQuickEntry
import io.miralix.journal.ui.actions.OnQuickEntryInterface

/**
 * These are private view-type codes, and they only need to differ from each other within this
 * adapter.
 */
private const val VIEW_TYPE_QUICK_ENTRIES_ADD = 1
private const val VIEW_TYPE_QUICK_ENTRIES_DELETE = 2

class QuickEntryAdapter(
    private val onQuickEntryInterface: OnQuickEntryInterface,
    private val inDeleteMode: Boolean
) : ListAdapter<DomainQuickEntry, RecyclerView.ViewHolder>(
    QuickEntryDiffCallback()
) {
    /**
     * The add layout is also the fallback, so any view type that is not the delete code gets the
     * selectable row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_QUICK_ENTRIES_DELETE -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_quick_entry_delete, viewGroup, false)
                DomainDeleteQuickEntryViewHolder(view)
            }
            VIEW_TYPE_QUICK_ENTRIES_ADD -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_quick_entry, viewGroup, false)
                DomainQuickEntryViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_quick_entry, viewGroup, false)
                DomainQuickEntryViewHolder(view)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val quickEntry = getItem(position)

        // The casts hold because inDeleteMode is a val that also chooses the view type. For
        // example, with true every position is type 2, so each holder is a
        // DomainDeleteQuickEntryViewHolder.
        when (inDeleteMode) {
            true -> {
                val deleteViewHolder = holder as DomainDeleteQuickEntryViewHolder
                deleteViewHolder.bind(quickEntry, onQuickEntryInterface)
            }
            false -> {
                val quickEntryViewHolder = holder as DomainQuickEntryViewHolder
                quickEntryViewHolder.bind(quickEntry, onQuickEntryInterface)
            }
        }
    }

    /**
     * Every row gets the same type, so the mode is fixed for the adapter's whole life. Switching
     * modes needs a new adapter.
     */
    override fun getItemViewType(position: Int): Int =
        when (inDeleteMode) {
            true -> VIEW_TYPE_QUICK_ENTRIES_DELETE
            false -> VIEW_TYPE_QUICK_ENTRIES_ADD
        }

    /**
     * Row for removing a quick entry. Its trash icon reports only the entry id.
     */
    class DomainDeleteQuickEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textViewQuickEntryName: TextView = itemView.findViewById(R.id.textViewQuickEntryName)
        private val imageViewDelete: ImageView = itemView.findViewById(R.id.imageViewDelete)

        /**
         * Setting the listener on each bind replaces the one for the earlier entry when a row is
         * recycled.
         */
        fun bind(quickEntry: DomainQuickEntry, onQuickEntryInterface: OnQuickEntryInterface) {
            textViewQuickEntryName.text = quickEntry.name
            imageViewDelete.setOnClickListener { onQuickEntryInterface.onQuickEntryDeleted(quickEntry.id) }
        }
    }

    /**
     * Row for choosing a quick entry. Only the name text takes taps, not the whole layout.
     */
    class DomainQuickEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textViewQuickEntryName: TextView = itemView.findViewById(R.id.textViewQuickEntryName)
        private val constraintLayoutQuickEntry: ConstraintLayout = itemView.findViewById(R.id.constraintLayoutQuickEntry)

        fun bind(quickEntry: DomainQuickEntry, onQuickEntryInterface: OnQuickEntryInterface) {
            textViewQuickEntryName.text = quickEntry.name
            // A recycled row may still show another entry's selection, so bind starts unselected.
            constraintLayoutQuickEntry.setBackgroundResource(R.drawable.background_et_input_enable)
            textViewQuickEntryName.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_base))

            // The tap restyles this row in place as selected, then reports id, name and type.
            textViewQuickEntryName.setOnClickListener {
                constraintLayoutQuickEntry.setBackgroundResource(R.drawable.background_item_quick_entry_selected)
                textViewQuickEntryName.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_lightest))
                onQuickEntryInterface.onQuickEntrySelected(quickEntry.id, quickEntry.name, quickEntry.type)
            }
        }
    }

    /**
     * Both checks compare only the id. An entry that keeps its id while its name or type changes
     * is judged unchanged, so the diff does not rebind its row.
     */
    class QuickEntryDiffCallback : DiffUtil.ItemCallback<DomainQuickEntry>() {
        override fun areItemsTheSame(oldItem: DomainQuickEntry, newItem: DomainQuickEntry): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DomainQuickEntry, newItem: DomainQuickEntry): Boolean = oldItem.id == newItem.id
    }
}
