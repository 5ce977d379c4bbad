/*
 * Sends multipart file parts for one prescription, chosen by pet id and prescription id, through
 * the pharmacy repository's patchPrescriptionRequestWithFiles. It returns that untyped Single<Any>
 * as it is.
 */
package io.miralix.pharmacy.ui.usecases

import io.reactivex.Single
import io.miralix.pharmacy.domain.PharmacyRepositoryInterface
import okhttp3.MultipartBody

class UploadPrescriptionFilesUseCase(
  private val repository: PharmacyRepositoryInterface
) {
  fun execute(petId: String, prescriptionId: String, prescriptions: List<MultipartBody.Part>):
      Single<Any> {
    return repository.patchPrescriptionRequestWithFiles(petId, prescriptionId, prescriptions)
  }
}
