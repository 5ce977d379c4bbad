package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.domain.DomainDashboardExperiment

class FetchDashboardExperimentUseCase(
    private val repository: MainRepositoryInterface
) {
    /**
     * Fetches a single experiment for the given pet and maps it to the domain model.
     */
    fun execute(petId: String, experimentId: String): Single<DomainDashboardExperiment> =
        repository.fetchDashboardExperiment(petId, experimentId).map { it.toDomain() }
}
