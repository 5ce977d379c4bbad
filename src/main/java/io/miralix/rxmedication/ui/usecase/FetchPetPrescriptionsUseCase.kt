/*
 * Fetches every prescription for one pet id and converts the emitted list to domain prescriptions.
 */
package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.data.toDomain
import io.miralix.rxmedication.domain.DomainPetPrescription

class FetchPetPrescriptionsUseCase(private val repository: RxMedicationRepositoryInterface) {

    fun execute(petId: String)
            : Single<List<DomainPetPrescription>> {
        // The conversion sits inside map, so it runs once per successful emission and errors pass
        // through.
        return repository.fetchPetPrescriptions(petId).map { it.toDomain() }
    }
}
