/*
 * Passes a pet uuid and a clinic request straight to the repository and returns its Single of the
 * raw response body, adding no logic.
 */
package io.miralix.medicalrecords.ui

import io.reactivex.Single
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import okhttp3.ResponseBody

class RequestMedicalRecordsUseCase(private val repository: MedicalRecordsRepositoryInterface) {

    fun execute(petUuid: String, request: ClinicRequest): Single<ResponseBody> {
        return repository.requestMedicalRecords(petUuid, request)
    }
}
