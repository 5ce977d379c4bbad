/*
 * Completes a pet's action item by passing the pet and item ids straight to the main repository,
 * returning its raw Retrofit response.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import retrofit2.Response

class CompleteActionItemUseCase(private val repository: MainRepositoryInterface) {

    fun execute(
        petId: String,
        actionItemID: String
    ): Single<Response<Any>> = repository.completeActionItem(petId, actionItemID)
}
