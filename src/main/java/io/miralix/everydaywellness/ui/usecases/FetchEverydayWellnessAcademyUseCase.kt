/*
 * Fetches wellness academy entries for the given category, age, breed and size filters from the
 * repository, and maps the response to domain objects inside the returned Single.
 */
package io.miralix.everydaywellness.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.everydaywellness.data.toDomain
import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy

class FetchEverydayWellnessAcademyUseCase(private val repository: MainRepositoryInterface) {

    fun execute(
        category: String, ageGroup: String, breedGroup: String, sizeCategory: String
    ): Single<ArrayList<DomainEverydayWellnessAcademy>> {
        return repository.fetchEverydayWellnessAcademy(
            category, ageGroup, breedGroup, sizeCategory
        ).map { it.toDomain() }
    }
}
