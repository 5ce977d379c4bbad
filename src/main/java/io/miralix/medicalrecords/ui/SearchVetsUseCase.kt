package io.miralix.medicalrecords.ui

import io.reactivex.Observable
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface

class SearchVetsUseCase(private val repository: MedicalRecordsRepositoryInterface) {

    /**
     * Converts every clinic in each emitted list to its domain form. The Observable may emit more
     * than once.
     */
    fun execute(query: String): Observable<List<DomainVeterinaryClinic>> = repository.searchPractices(query)
        .map { it.map { clinic -> clinic.toDomain() } }
}
