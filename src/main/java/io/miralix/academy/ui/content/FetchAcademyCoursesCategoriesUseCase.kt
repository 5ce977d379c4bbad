/*
 * Requests the course category names for a species from the repository; the map passes each list
 * through unchanged.
 */
package io.miralix.academy.ui.content

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface

class FetchAcademyCoursesCategoriesUseCase(private val repository: MainRepositoryInterface) {
    fun execute(
        species: String
    ): Single<List<String>> {
        return repository.getAcademyCoursesCategoriesBySpecies(species).map {
            it
        }
    }
}
