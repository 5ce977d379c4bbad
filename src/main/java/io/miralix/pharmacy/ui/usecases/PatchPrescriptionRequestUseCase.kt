/*
 * Passes a pet id, a prescription id and a ParentPrescriptionRequest unchanged to the pharmacy
 * repository's patchPrescriptionRequest. It returns that Single of the updated
 * DomainPrescriptionV2 with no mapping or checks of its own.
 */
package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.pharmacy.data.ParentPrescriptionRequest
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.pharmacy.domain.PharmacyRepositoryInterface

class PatchPrescriptionRequestUseCase(
  private val repository: PharmacyRepositoryInterface
) {
  fun execute(petId: String, prescriptionId: String, request: ParentPrescriptionRequest):
      Single<DomainPrescriptionV2> {
    return repository.patchPrescriptionRequest(petId, prescriptionId, request)
  }
}
