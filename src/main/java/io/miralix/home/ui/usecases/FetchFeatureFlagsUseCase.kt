/*
 * Returns the user's feature flags as a map of strings wrapped in a Response, with no mapping. The
 * caller checks the status and reads the body.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import retrofit2.Response

class FetchFeatureFlagsUseCase(private val repository: MainRepositoryInterface) {
    fun fetchFeatureFlags(): Single<Response<Map<String, String>>> {
        return repository.fetchUserFeatureFlags()
    }
}
