/*
 * Fetches a pet's action items from the repository and maps them into an ArrayList of
 * DomainActionItem. This is the same type that AddActionItemUseCase builds on the device.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainActionItem

class GetPetsActionItemsUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String): Single<ArrayList<DomainActionItem>> {
        return repository.getPetActionItems(petId).map { it.toDomain() }
    }
}
