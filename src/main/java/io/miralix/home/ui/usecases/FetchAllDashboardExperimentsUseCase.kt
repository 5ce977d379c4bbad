package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.experiments.data.toDomain
import io.miralix.home.domain.DomainDashboardExperiment

class FetchAllDashboardExperimentsUseCase(
    private val repository: MainRepositoryInterface
) {
    /**
     * Experiments are scoped to the given pet and mapped to domain models.
     */
    fun execute(petId: String): Single<List<DomainDashboardExperiment>> = repository.fetchAllDashboardExperiments(petId).map { it.toDomain() }
}
