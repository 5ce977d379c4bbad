/*
 * Groups quick entries under a title, icon and type; deleteMode can change after construction.
 */
package io.miralix.journal.domain

data class DomainQuickEntryGroup(
    val title: String,
    val iconUrl: String,
    val type: DomainJournalEntryType,
    var deleteMode: Boolean,
    val quickEntries: ArrayList<DomainQuickEntry>
)
