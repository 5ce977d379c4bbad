/*
 * Passes the pet id and the experiment id to the repository to delete a dashboard experiment. The
 * caller checks the returned Response for the result.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import retrofit2.Response

class DeleteDashboardExperimentUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String, experimentId: String): Single<Response<Any>> = repository.deleteDashboardExperiment(petId, experimentId)
}
