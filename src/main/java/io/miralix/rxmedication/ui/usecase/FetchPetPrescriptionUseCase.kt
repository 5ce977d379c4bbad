/*
 * Looks up one prescription for a pet by both ids and maps the repository result to a domain
 * prescription.
 */
package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.domain.DomainPetPrescription

class FetchPetPrescriptionUseCase(private val repository: RxMedicationRepositoryInterface) {

    fun execute(petId: String, prescriptionId: String)
            : Single<DomainPetPrescription> {
        // Both ids are forwarded unchanged, and empty strings are not rejected at this level.
        return repository.getPetPrescriptionById(petId, prescriptionId)
            .map { it.toDomain() }
    }
}
