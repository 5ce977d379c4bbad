/*
 * Fetches wellness products that match the category, age, breed and size filters from the
 * repository; mapping to domain products runs only when the returned Single emits, and any error
 * passes through unchanged.
 */
package io.miralix.everydaywellness.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.everydaywellness.data.toDomain
import io.miralix.everydaywellness.domain.DomainEverydayWellnessProduct

class FetchEverydayWellnessProductUseCase(private val repository: MainRepositoryInterface) {

    fun execute(
        category: String,
        ageGroup: String,
        breedGroup: String,
        sizeCategory: String
    ): Single<List<DomainEverydayWellnessProduct>> {
        return repository.fetchEverydayWellnessProduct(
            category,
            ageGroup,
            breedGroup,
            sizeCategory
        ).map { it.toDomain() }
    }
}
