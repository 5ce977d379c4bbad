/*
 * Deletes one journal entry, chosen by pet, tracker type and entry id, through the repository.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.domain.JournalRepositoryInterface

/**
 * Use case for deleting a journal entry
 */
class DeleteJournalEntryUseCase(private val repository: JournalRepositoryInterface) {
    fun execute(petId: String, trackerType: String, entryId: String): Single<Any> {
        // The repository's result is returned unmapped.
        return repository.deleteJournalEntry(petId, trackerType, entryId)
    }
}
