package io.miralix.medicalrecords.ui

import io.reactivex.Single
import io.miralix.medicalrecords.data.toDomain
import io.miralix.medicalrecords.domain.DomainVaccine
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface

class FetchVaccineForPetUseCase(private val repository: MedicalRecordsRepositoryInterface) {
    fun execute(uuid: String): Single<List<DomainVaccine>> {
        // Converts each emitted list to domain vaccines; a repository error reaches the subscriber
        // unchanged.
        return repository.fetchVaccines(uuid).map { it.toDomain() }
    }
}
