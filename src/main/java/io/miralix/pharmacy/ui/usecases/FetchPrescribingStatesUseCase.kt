package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.pet.domain.PetRepositoryInterface
import io.miralix.pharmacy.domain.DomainPrescribingStates

class FetchPrescribingStatesUseCase(
  private val repository: PetRepositoryInterface
) {
  fun execute(): Single<DomainPrescribingStates> {
    return repository.fetchPrescribingStates().map {
      it.toDomain()
    }
  }
}
