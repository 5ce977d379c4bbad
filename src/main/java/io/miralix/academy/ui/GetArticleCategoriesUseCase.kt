/*
 * Fetches article categories from the main repository and maps the emitted result to
 * DomainCategories. Any error passes through the Single unchanged.
 */
package io.miralix.academy.ui

import io.reactivex.Single
import io.miralix.academy.domain.DomainCategories
import io.miralix.activity.main.MainRepositoryInterface

class GetArticleCategoriesUseCase(private val repository: MainRepositoryInterface) {

    fun execute(): Single<DomainCategories> {
        return repository.getArticleCategories()
            .map { it.toDomain() }
    }
}
