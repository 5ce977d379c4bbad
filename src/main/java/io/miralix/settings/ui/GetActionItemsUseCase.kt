/*
 * Fetches a pet's action items from the main repository and maps them to domain action items,
 * returned as an ArrayList.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainActionItem
import io.miralix.activity.main.MainRepositoryInterface

class GetActionItemsUseCase(private val repository: MainRepositoryInterface) {

    fun execute(petId: String): Single<ArrayList<DomainActionItem>> {
        return repository.getPetActionItems(petId).map { it.toDomain() }
    }
}
