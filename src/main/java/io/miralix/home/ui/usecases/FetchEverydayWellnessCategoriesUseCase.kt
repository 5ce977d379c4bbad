/*
 * Fetches a pet's everyday wellness categories and maps them to DomainEverydayWellnessCategory.
 * Repository errors pass through the Single unchanged.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainEverydayWellnessCategory

class FetchEverydayWellnessCategoriesUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String): Single<List<DomainEverydayWellnessCategory>> {
        return repository.fetchEverydayWellnessCategories(petId).map { it.toDomain() }
    }
}
