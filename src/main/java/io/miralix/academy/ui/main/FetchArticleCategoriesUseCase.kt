/*
 * Fetches the article categories for one species from the main repository. The raw result is
 * mapped to domain categories inside the returned Single, and repository errors pass through
 * unchanged.
 */
package io.miralix.academy.ui.main

import io.reactivex.Single
import io.miralix.academy.data.toDomain
import io.miralix.academy.domain.DomainArticleCategories
import io.miralix.activity.main.MainRepositoryInterface

class FetchArticleCategoriesUseCase(private val repository: MainRepositoryInterface) {

    fun execute(species: String): Single<List<DomainArticleCategories>> {
        return repository
            .getAcademyArticleCategories(species)
            .map {
                it.toDomain()
            }
    }
}
