/*
 * Fetches the wellness videos for one species and one category, and maps them to
 * DomainWellnessVideo. Both strings go to the repository as given.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainWellnessVideo

class FetchWellnessCategoryVideosUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(species: String, category: String): Single<List<DomainWellnessVideo>> {
        return repository.fetchWellnessVideos(species, category).map { it.toDomain() }
    }
}
