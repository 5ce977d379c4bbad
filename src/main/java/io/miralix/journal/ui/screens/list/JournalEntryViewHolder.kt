/*
 * Row holder for a JournalEntryView, keeping the view under its own type so callers need no cast
 * from itemView.
 */
package io.miralix.journal.ui.screens.list

import androidx.recyclerview.widget.RecyclerView
import io.miralix.journal.ui.screens.customviews.JournalEntryView

class JournalEntryViewHolder(itemView: JournalEntryView) : RecyclerView.ViewHolder(itemView) {
    val journalEntryView: JournalEntryView = itemView
}
