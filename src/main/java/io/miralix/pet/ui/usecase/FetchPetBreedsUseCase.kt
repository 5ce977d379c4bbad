package io.miralix.pet.ui.usecase

import io.reactivex.Single
import io.miralix.pet.domain.DomainPetBreeds
import io.miralix.pet.domain.PetRepositoryInterface

class FetchPetBreedsUseCase(private val repository: PetRepositoryInterface) {
    fun execute(): Single<DomainPetBreeds> {
        return repository.fetchPetBreeds().map { it.toDomain() }
    }
}
