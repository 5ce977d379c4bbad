package io.miralix.journal.domain

/**
 * Result of saving an entry as a quick entry; id may be null.
 */
data class DomainCreateJournalQuickEntryResult(
    val id: String?
)
