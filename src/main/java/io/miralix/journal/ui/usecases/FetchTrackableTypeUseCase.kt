/*
 * Fetches the trackable types available for a pet and converts the repository result into a list
 * of domain trackable options.
 */
package io.miralix.journal.ui.usecases

import io.reactivex.Single
import io.miralix.journal.data.toDomain
import io.miralix.journal.domain.DomainTrackableOption
import io.miralix.journal.domain.JournalRepositoryInterface

/**
 * Use case for fetching the journal trackable types
 */
class FetchTrackableTypeUseCase(private val repository: JournalRepositoryInterface) {
    /**
     * The pet id is passed through unchecked.
     */
    fun execute(petId: String): Single<List<DomainTrackableOption>> =
            repository
                    .getTrackableTypes(petId)
                    .map { it.toDomain() }
}
