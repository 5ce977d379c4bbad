/*
 * Creates a tracker of a given type: the domain tracker becomes a network request, the repository
 * sends it, and the response is mapped to a domain result.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainCreateTrackerResult
import io.miralix.journal.domain.JournalRepositoryInterface

class CreateTrackerByTypeUseCase(
        private val repository: JournalRepositoryInterface
) {
    fun execute(
            petId: String,
            trackableType: String,
            domainCreateTracker: DomainCreateTracker
    ): Single<DomainCreateTrackerResult> {
        // createNetworkTracker runs when execute is called, not when the returned Single is
        // subscribed.
        return repository.createTrackerByType(petId = petId,
                                              trackableType = trackableType,
                                              networkTrackerRequest = domainCreateTracker.createNetworkTracker())
                .map { it.toDomain() }
    }
}
