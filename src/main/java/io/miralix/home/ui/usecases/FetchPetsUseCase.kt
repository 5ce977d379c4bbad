/*
 * Returns the pets list straight from the post-signup repository, already as PetV2 objects, so no
 * mapping is done.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.postsignup.domain.PostSignUpRepositoryInterface

class FetchPetsUseCase(private val repository: PostSignUpRepositoryInterface) {
    fun execute(): Single<List<PetV2>> {
        return repository.fetchPets()
    }
}
