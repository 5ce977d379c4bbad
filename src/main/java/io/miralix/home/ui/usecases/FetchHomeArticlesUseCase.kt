/*
 * Fetches home articles and maps them to DomainArticle, choosing the endpoint by whether a species
 * is given.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.DomainArticle
import io.miralix.home.data.toDomain

class FetchHomeArticlesUseCase(private val repository: MainRepositoryInterface) {
    /**
     * With no species, execute() calls fetchGenericHomeArticles(3). execute("dog", 5) calls
     * fetchSpeciesHomeArticles("dog", 5) instead.
     */
    fun execute(species: String? = null, limit: Int = 3): Single<List<DomainArticle>> {
        // Only null leads to the generic call. An empty species string still takes the species
        // endpoint.
        species?.let {
            return repository.fetchSpeciesHomeArticles(it, limit).map { remoteArticles -> remoteArticles.toDomain() }
        }
        return repository.fetchGenericHomeArticles(limit).map { remoteArticles -> remoteArticles.toDomain() }
    }
}
