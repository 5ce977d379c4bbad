/*
 * Forwards caller-supplied request parameters to the repository's product fetch and converts the
 * emitted product list to domain products.
 */
package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RequestMedicationParams
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.data.toDomain
import io.miralix.rxmedication.domain.DomainMedicationProduct

class FetchMedicationProductsUseCase(private val repository: RxMedicationRepositoryInterface) {
    fun execute(requestParams: RequestMedicationParams): Single<List<DomainMedicationProduct>> {
        // The params object is passed as is, with no checks or defaults added here.
        return repository.fetchMedicationProducts(requestParams).map {networkMedicationProducts ->
            networkMedicationProducts.toDomain()
        }
    }
}
