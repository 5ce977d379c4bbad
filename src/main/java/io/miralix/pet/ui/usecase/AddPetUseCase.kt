/*
 * Forwards a pet-creation request to the repository and returns its Single of the created PetV2
 * unchanged.
 */
package io.miralix.pet.ui.usecase

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.domain.PetRepositoryInterface

class AddPetUseCase(private val repository: PetRepositoryInterface) {
    fun execute(petRequest: CreatePetRequest): Single<PetV2> {
        return repository.addPet(petRequest)
    }
}
