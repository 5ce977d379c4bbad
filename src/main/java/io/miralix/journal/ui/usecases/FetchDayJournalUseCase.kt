/*
 * Fetches a pet's journal entries between two tracked-at bounds and converts the repository's list
 * into domain journal entries.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.data.toDomain
import io.miralix.journal.domain.DomainJournalEntry
import io.miralix.journal.domain.JournalRepositoryInterface

/**
 * Use case for fetching journal entries for a specific day
 */
class FetchDayJournalUseCase(private val repository: JournalRepositoryInterface) {
    fun execute(
            petId: String, trackedAtStart: String,
            trackedAtEnd: String
    ): Single<List<DomainJournalEntry>> {
        // Both bounds go through as unparsed strings, so an empty or reversed range reaches the
        // repository unchanged.
        return repository
                .fetchDayJournalEntries(petId = petId, trackedAtStart = trackedAtStart,
                                        trackedAtEnd = trackedAtEnd)
                .map { it.toDomain() }
    }
}
