/*
 * A selectable journal entry type with a title and nullable icon; isSelected starts false.
 */
package io.miralix.journal.domain

data class DomainTrackableOption(
    var isSelected: Boolean = false,
    val title: String,
    val type: DomainJournalEntryType,
    val iconUrl: String? = ""
)
