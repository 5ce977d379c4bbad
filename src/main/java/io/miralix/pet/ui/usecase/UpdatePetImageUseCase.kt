/*
 * Hands a pet id and a multipart image part to the repository's updatePet and returns its
 * Single<PetV2> unchanged.
 */
package io.miralix.pet.ui.usecase

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.pet.domain.PetRepositoryInterface
import okhttp3.MultipartBody

class UpdatePetImageUseCase(private val repository: PetRepositoryInterface) {
    fun execute(petId: String, updateImageRequest: MultipartBody.Part): Single<PetV2> {
        return repository.updatePet(petId, updateImageRequest)
    }
}
