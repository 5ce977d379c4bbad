package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.data.toDomain
import io.miralix.rxmedication.domain.DomainMedicationCategory

class FetchMedicationCategoriesUseCase(private val repository: RxMedicationRepositoryInterface) {

    fun execute(): Single<List<DomainMedicationCategory>> {
        // The mapping runs only on a successful emission, and a repository error reaches
        // subscribers unchanged.
        return repository.fetchMedicationCategories()
            .map { networkMedicationCategories ->
                networkMedicationCategories.toDomain()
            }
    }
}
