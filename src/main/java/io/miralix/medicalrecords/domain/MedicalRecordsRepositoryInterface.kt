/*
 * Declares the data operations for medical records: fetching a pet and its documents and vaccines
 * by uuid, sending a clinic records request, and searching practices.
 */
package io.miralix.medicalrecords.domain

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.medicalrecords.data.NetworkMedicalDocument
import io.miralix.medicalrecords.data.NetworkVaccine
import io.miralix.medicalrecords.data.NetworkVeterinaryClinic
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import okhttp3.ResponseBody

interface MedicalRecordsRepositoryInterface {

    fun fetchMedicalRecords(uuid: String): Single<List<NetworkMedicalDocument>>

    fun fetchPet(uuid: String): Single<PetV2>

    fun fetchVaccines(uuid: String): Single<List<NetworkVaccine>>

    fun requestMedicalRecords(petUuid: String, request: ClinicRequest): Single<ResponseBody>

    /**
     * Returns an Observable rather than a Single, so an implementation may emit several result
     * lists for one query.
     */
    fun searchPractices(query: String): Observable<List<NetworkVeterinaryClinic>>
}
