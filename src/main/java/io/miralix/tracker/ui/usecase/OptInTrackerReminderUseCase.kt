package io.miralix.tracker.ui.usecase

import io.reactivex.Single
import io.miralix.signin.domain.DomainUser
import io.miralix.tracker.domain.TrackerRepositoryInterface

class OptInTrackerReminderUseCase(
    private val repository: TrackerRepositoryInterface
) {
    /**
     * Stores the reminder opt-in choice and returns the user in domain form.
     */
    fun execute(optInValue: Boolean): Single<DomainUser> {
        return repository.optInTrackerReminder(optInValue).map { it.toDomain() }
    }
}
