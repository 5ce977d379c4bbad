package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.domain.JournalRepositoryInterface

/**
 * Use case for deleting a journal quick entry
 */
class DeleteJournalQuickEntryUseCase(private val repository: JournalRepositoryInterface) {
    /**
     * Quick entries take an Int id, and the untyped result is returned unmapped.
     */
    fun execute(petId: String, quickEntryId: Int): Single<Any> {
        return repository.deleteJournalQuickEntry(petId, quickEntryId)
    }
}
