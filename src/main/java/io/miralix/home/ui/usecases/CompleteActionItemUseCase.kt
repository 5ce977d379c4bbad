/*
 * Passes the pet id and the action item id to the repository to mark the item completed. The
 * caller reads the outcome from the returned Response.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import retrofit2.Response

class CompleteActionItemUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String, actionItemID: String): Single<Response<Any>> = repository.completeActionItem(petId, actionItemID)
}
