package io.miralix.everydaywellness.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.everydaywellness.domain.DomainEverydayWellnessDetail

class FetchEverydayWellnessDetailUseCase(private val repository: MainRepositoryInterface) {

    /**
     * Repository errors pass through unchanged; only a successful result is converted to domain
     * objects.
     */
    fun execute(
        category: String, petId: String
    ): Single<ArrayList<DomainEverydayWellnessDetail>> {
        return repository.fetchEverydayWellnessDetail(
            category, petId
        ).map { it.toDomain() }
    }
}
