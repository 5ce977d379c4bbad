/*
 * Returns the repository's prescription list unchanged as network responses, which is the input
 * OrderPrescriptionListUseCase.execute expects.
 */
package io.miralix.refills.ui.usecases

import io.reactivex.Single
import io.miralix.pharmacy.data.NetworkPrescriptionResponse
import io.miralix.refills.domain.RxRefillRepositoryInterface

class FetchPrescriptionListUseCase(private val repository: RxRefillRepositoryInterface
) {
    fun execute(): Single<List<NetworkPrescriptionResponse>> {
        return repository.fetchPrescriptionsList()
    }

}
