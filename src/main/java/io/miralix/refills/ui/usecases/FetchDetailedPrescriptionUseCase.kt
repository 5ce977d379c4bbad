package io.miralix.refills.ui.usecases

import io.reactivex.Single
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.refills.domain.RxRefillRepositoryInterface

class FetchDetailedPrescriptionUseCase(private val repository: RxRefillRepositoryInterface
) {
    /**
     * Emits the repository result converted to the domain model. Repository errors pass through
     * unchanged.
     */
    fun execute(petId: String, prescriptionId: String): Single<DomainPrescriptionV2> {
        return repository.fetchDetailedPrescriptions(petId, prescriptionId)
            .map {
                it.toDomain()
            }
    }

}
