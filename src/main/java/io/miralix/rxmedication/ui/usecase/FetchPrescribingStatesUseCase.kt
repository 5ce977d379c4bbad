/*
 * Reads prescribing states from the pet repository, not the medication one, and maps the result to
 * its domain form.
 */
package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.pet.domain.PetRepositoryInterface
import io.miralix.rxmedication.domain.DomainPrescribingStates

class FetchPrescribingStatesUseCase(private val repository: PetRepositoryInterface) {
    fun execute(): Single<DomainPrescribingStates> {
        return repository.fetchPrescribingStates().map { it.toDomain() }
    }
}
