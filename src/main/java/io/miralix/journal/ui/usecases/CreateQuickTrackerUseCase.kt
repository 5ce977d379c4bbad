/*
 * Creates a tracker from a quick event: the pet id, trackable type and quick event id go to the
 * repository, and its response is mapped to a domain result.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.domain.DomainCreateTrackerResult
import io.miralix.journal.domain.JournalRepositoryInterface

class CreateQuickTrackerUseCase(
        private val repository: JournalRepositoryInterface
) {
    fun execute(
            petId: String,
            trackableType: String,
            quickEventId: Int
    ): Single<DomainCreateTrackerResult> {
        // Errors from the repository pass through unmapped.
        return repository.createQuickTracker(petId = petId,
                                             trackableType = trackableType,
                                             quickEventId = quickEventId)
                .map { it.toDomain() }
    }
}
