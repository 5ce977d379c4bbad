/*
 * Hands a pet id and a ParentPrescriptionRequest unchanged to the pharmacy repository's
 * publishPrescriptionRequest and returns its Single<DomainPrescriptionV2>. Unlike the patch use
 * case, it takes no prescription id.
 */
package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.pharmacy.data.ParentPrescriptionRequest
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.pharmacy.domain.PharmacyRepositoryInterface

class PublishPrescriptionRequestUseCase(
  private val repository: PharmacyRepositoryInterface
) {
  fun execute(petId: String, request: ParentPrescriptionRequest): Single<DomainPrescriptionV2> {
    return repository.publishPrescriptionRequest(petId, request)
  }
}
