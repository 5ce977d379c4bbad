/*
 * Sends edited pet details, in the same CreatePetRequest shape used for creation, to updatePetInfo
 * for the given pet id.
 */
package io.miralix.pet.ui.usecase

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.domain.PetRepositoryInterface

class UpdatePetInfoUseCase(private val repository: PetRepositoryInterface) {
    fun execute(petId: String, createPetRequest: CreatePetRequest): Single<PetV2> {
        return repository.updatePetInfo(petId, createPetRequest)
    }
}
