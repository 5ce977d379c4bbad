/*
 * Lists journal entries in a RecyclerView, each shown by a JournalEntryView that is built in code
 * rather than inflated. Each view gets its entry, whether it is the last row, and the selection
 * listener. A null data list counts as empty.
 */
package io.miralix.journal.ui.screens.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.journal.domain.DomainJournalEntry
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.ui.screens.customviews.JournalEntryView

class JournalEntryAdapter(
    private var journalEntriesData: List<DomainJournalEntry>? = emptyList(),
    private val onJournalEntrySelectedListener: OnJournalEntrySelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val journalEntryView = JournalEntryView(context)
        // The view has no parent when it is created in code, so it gets full-width, content-height
        // params here.
        journalEntryView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return JournalEntryViewHolder(journalEntryView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val journalEntry = journalEntriesData?.get(position)

        val journalEntryViewHolder = holder as JournalEntryViewHolder
        // A null list means itemCount is 0, so binding only runs with a list present.
        if (journalEntry != null) {
            journalEntryViewHolder.journalEntryView.setJournalEntry(
                journalEntry,
                isLastItem(position),
                onJournalEntrySelectedListener
            )
        }
    }

    override fun getItemCount(): Int = journalEntriesData?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Every type uses the same holder class, so these codes only separate the recycling pools.
        // A null list and any unlisted type both map to 2.
        val type = journalEntriesData?.get(position)?.type
        return when (type) {
            DomainJournalEntryType.LOADING -> 1
            DomainJournalEntryType.EXERCISE -> 3
            DomainJournalEntryType.WEIGHT -> 4
            DomainJournalEntryType.GROOMING -> 5
            DomainJournalEntryType.PEE -> 6
            DomainJournalEntryType.POO -> 7
            DomainJournalEntryType.MEDICATION -> 8
            else -> 2
        }
    }

    fun updateList(journalEntriesData: List<DomainJournalEntry>) {
        this.journalEntriesData = journalEntriesData
        notifyDataSetChanged()
    }

    private fun isLastItem(position: Int): Boolean {
        // Example: with 5 items, position 4 gives 5 == 5, so it is the last row.
        return itemCount == position + 1
    }
}
