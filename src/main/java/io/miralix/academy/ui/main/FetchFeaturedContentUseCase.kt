/*
 * Fetches the featured content for one species from the main repository. The result is mapped to
 * domain objects inside the Single, and upstream errors are left untouched.
 */
package io.miralix.academy.ui.main

import io.reactivex.Single
import io.miralix.academy.data.toDomain
import io.miralix.academy.domain.DomainFeaturedContent
import io.miralix.activity.main.MainRepositoryInterface

class FetchFeaturedContentUseCase(private val repository: MainRepositoryInterface) {

    fun execute(species: String): Single<List<DomainFeaturedContent>> {
        return repository
            .getAcademyFeaturedContent(species)
            .map {
                it.toDomain()
            }
    }
}
