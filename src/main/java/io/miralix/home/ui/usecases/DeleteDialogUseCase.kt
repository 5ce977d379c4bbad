/*
 * Stops a named popup for a pet through the repository's stopPopup. Success or failure is read
 * from the returned Response.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import retrofit2.Response

class DeleteDialogUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String, popName: String): Single<Response<Any>> = repository.stopPopup(petId, popName)
}
