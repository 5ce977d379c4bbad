package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.medicalrecords.domain.DomainVeterinaryClinicPhoneNumber
import io.miralix.pet.domain.PetRepositoryInterface

class FetchClinicExtraInfoUseCase(
  private val repository: PetRepositoryInterface
) {
  /**
   * map converts only a successful value; repository errors reach the subscriber unchanged.
   */
  fun execute(clinicId: String): Single<DomainVeterinaryClinicPhoneNumber> {
    return repository.fetchClinicExtraInfo(clinicId).map {
      it.toDomain()
    }
  }
}
