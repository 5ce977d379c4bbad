package io.miralix.medicalrecords.ui

import io.reactivex.Single
import io.miralix.medicalrecords.data.toDomain
import io.miralix.medicalrecords.domain.DomainMedicalDocument
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface

class FetchMedicalRecordsForPetUseCase(private val repository: MedicalRecordsRepositoryInterface) {
    /**
     * Maps the list to domain documents; a repository error reaches the subscriber unchanged.
     */
    fun execute(uuid: String): Single<List<DomainMedicalDocument>> {
        return repository.fetchMedicalRecords(uuid).map{it.toDomain()}
    }
}
