/*
 * Pairs an Int id and display name with its journal entry type.
 */
package io.miralix.journal.domain

data class DomainQuickEntry(
    val id: Int,
    val name: String,
    val type: DomainJournalEntryType
)
