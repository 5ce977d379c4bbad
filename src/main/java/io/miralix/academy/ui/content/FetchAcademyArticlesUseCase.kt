/*
 * Fetches one page of academy articles for a species and category through the repository. The
 * response body is combined with the response headers and converted to the domain type, and a
 * response with no body maps to null.
 */
package io.miralix.academy.ui.content

import io.reactivex.Single
import io.miralix.academy.data.NetworkResponseArticles
import io.miralix.academy.domain.DomainResponseArticles
import io.miralix.activity.main.MainRepositoryInterface

class FetchAcademyArticlesUseCase(private val repository: MainRepositoryInterface) {
    fun execute(
        species: String,
        category: String,
        page: Int
    ): Single<DomainResponseArticles?> {
        return repository.getAcademyArticle(species, category, page).map {
            it.body()?.let { body ->
                NetworkResponseArticles(body, it.headers()).toDomain()
            }
        }
    }
}
