package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.pet.domain.PetRepositoryInterface
import io.miralix.pharmacy.domain.DomainPrescribingState
import io.miralix.pharmacy.domain.DomainPrescribingStates

class FetchPrescribingStatesUseCase(
  private val repository: PetRepositoryInterface
) {
  fun execute(): Single<DomainPrescribingStates> {
    // The mapper gives the rxmedication form; this flow uses the pharmacy one of the same shape.
    return repository.fetchPrescribingStates().map {
      it.toDomain().let { states ->
        DomainPrescribingStates(
          states.states.map { state -> DomainPrescribingState(state.name, state.abbr, state.canPrescribe) },
          states.prescribingMessage, states.nonPrescribingMessage, states.mobileRxNonPrescribingMessage
        )
      }
    }
  }
}
