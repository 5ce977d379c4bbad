/*
 * Implements the medical-records repository by passing each call straight to
 * AuthenticatedApiServices. It returns the service's Rx Single or Observable without mapping,
 * scheduling or error handling. Only searchPractices builds a request object before the call.
 */
package io.miralix.medicalrecords.data

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.home.PetV2
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import okhttp3.ResponseBody

class MedicalRecordsRepository(
    private val authServices: AuthenticatedApiServices
) : MedicalRecordsRepositoryInterface {

    override fun fetchPet(uuid: String): Single<PetV2> {
        return authServices.fetchPet(uuid)
    }

    override fun fetchMedicalRecords(uuid: String): Single<List<NetworkMedicalDocument>> {
        return authServices.fetchMedicalRecords(uuid)
    }

    override fun fetchVaccines(uuid: String): Single<List<NetworkVaccine>> {
        return authServices.fetchVaccines(uuid)
    }

    override fun requestMedicalRecords(
        petUuid: String,
        request: ClinicRequest
    ): Single<ResponseBody> {
        return authServices.requestMedicalRecords(petUuid, request)
    }

    /**
     * The query is wrapped in a VetSearchRequest body, and the result is an Observable rather than
     * a Single.
     */
    override fun searchPractices(query: String): Observable<List<NetworkVeterinaryClinic>> {
        val vetSearchRequest = VetSearchRequest(search = query)
        return authServices.searchVetPractices(vetSearchRequest)
    }
}
