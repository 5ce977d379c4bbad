/*
 * Fetches the dialog data for a pet and converts it to a DomainDialogData list. The mapping runs
 * only after the request succeeds.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainDialogData

class FetchDialogsUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String): Single<List<DomainDialogData>> {
        return repository.fetchDialogs(petId).map { it.toDomain() }
    }
}
