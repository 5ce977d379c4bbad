package io.miralix.journal.data

import io.miralix.journal.domain.DomainCreateJournalQuickEntryResult

/**
 * Result of creating a journal quick entry; id may be null and passes through unchanged.
 */
data class NetworkCreateJournalQuickEntryResult(var id: String?) {
    fun toDomain() = DomainCreateJournalQuickEntryResult(id)
}
