/*
 * Exposes the repository's how-it-works steps as a Single, passing them through unchanged with no
 * mapping step.
 */
package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.domain.DomainHowItWorksStep

class FetchHowItWorksStepsUseCase(private val repository: RxMedicationRepositoryInterface) {
    fun execute(): Single<List<DomainHowItWorksStep>> = repository.getHowItWorksStep()
}
