/*
 * Passes the pet lookup for a uuid straight to the repository and returns its Single without any
 * mapping.
 */
package io.miralix.medicalrecords.ui

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.medicalrecords.domain.MedicalRecordsRepositoryInterface

class FetchPetUseCase(private val repository: MedicalRecordsRepositoryInterface) {
    fun execute(uuid: String): Single<PetV2> {
        return repository.fetchPet(uuid)
    }
}
