/*
 * Wraps the repository call that creates a quick journal entry for a pet, and converts the single
 * emitted result into its domain form.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.data.NetworkCreateJournalQuickEntryRequest
import io.miralix.journal.domain.DomainCreateJournalQuickEntryResult
import io.miralix.journal.domain.JournalRepositoryInterface

class CreateJournalQuickEntryUseCase(private val repository: JournalRepositoryInterface) {

    fun execute(
            petId: String,
            createJournalQuickEntryRequest: NetworkCreateJournalQuickEntryRequest
    ): Single<DomainCreateJournalQuickEntryResult> {
        // The caller's network request is forwarded unchanged, and nothing is validated here.
        return repository.createJournalQuickEntry(petId, createJournalQuickEntryRequest).map {
            it.toDomain()
        }
    }
}
