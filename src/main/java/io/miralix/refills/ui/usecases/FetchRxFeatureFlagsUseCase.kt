package io.miralix.refills.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.pharmacy.domain.DomainRxFeatureFlag

class FetchRxFeatureFlagsUseCase(private val repository: MainRepositoryInterface
) {
    /**
     * Converts the main repository's flag response to the domain model. Errors propagate
     * unchanged.
     */
    fun fetchRxFeatureFlags(): Single<DomainRxFeatureFlag> {
        return repository.fetchRxFeatureFlags()
            .map {
                it.toDomain()
            }
    }

}
