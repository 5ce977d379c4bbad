/*
 * Fetches a pet's quick entries and converts the result into a list of domain quick entry groups.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.data.toDomain
import io.miralix.journal.domain.DomainQuickEntryGroup
import io.miralix.journal.domain.JournalRepositoryInterface

/**
 * Use case for fetching the journal quick entries
 */
class FetchJournalQuickEntriesUseCase(private val repository: JournalRepositoryInterface) {
    /**
     * Each call asks the repository again, and nothing is cached here.
     */
    fun execute(petId: String): Single<List<DomainQuickEntryGroup>> =
            repository
                    .fetchJournalQuickEntries(petId)
                    .map { it.toDomain() }
}
