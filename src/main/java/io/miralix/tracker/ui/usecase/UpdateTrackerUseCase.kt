package io.miralix.tracker.ui.usecase

import io.reactivex.Single
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.domain.TrackerRepositoryInterface

class UpdateTrackerUseCase(
    private val repository: TrackerRepositoryInterface
) {
    /**
     * Updates the tracker for recommendationId on petId and returns it in domain form.
     */
    fun execute(petId: String, recommendationId: Int): Single<DomainTracker> {
        return repository.updateTracker(petId, recommendationId).map { it.toDomain() }
    }
}
