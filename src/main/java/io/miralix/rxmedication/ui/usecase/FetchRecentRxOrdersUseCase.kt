package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.data.toDomain
import io.miralix.rxmedication.domain.DomainRecentRxOrder

class FetchRecentRxOrdersUseCase(private val repository: RxMedicationRepositoryInterface) {

   fun execute(petId: String): Single<List<DomainRecentRxOrder>> {
       // Orders are requested per pet id, and each network order becomes a domain order on
       // success.
       return repository.fetchRecentRxOrders(petId).map { it.toDomain() }
   }
}
