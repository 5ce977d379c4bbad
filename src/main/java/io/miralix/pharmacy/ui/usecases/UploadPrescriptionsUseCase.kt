/*
 * Uploads multipart prescription parts for a pet through the pet repository's
 * uploadPetPrescriptions, with no prescription id. It returns that untyped Single<Any> unchanged.
 */
package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.pet.domain.PetRepositoryInterface
import okhttp3.MultipartBody

class UploadPrescriptionsUseCase(
  private val repository: PetRepositoryInterface
) {
  fun execute(petId: String, prescriptions: List<MultipartBody.Part>): Single<Any> {
    return repository.uploadPetPrescriptions(petId, prescriptions)
  }
}
