package io.miralix.academy.ui.main

import io.reactivex.Single
import io.miralix.academy.data.toDomain
import io.miralix.academy.domain.DomainAcademyCourse
import io.miralix.activity.main.MainRepositoryInterface

class FetchAcademyCoursesUseCase(private val repository: MainRepositoryInterface) {

    fun execute(
        species: String,
        filters: String,
        categories: String
    ): Single<List<DomainAcademyCourse>> {
        // The filters argument is passed on as is. The repository result becomes a list of domain
        // courses, and upstream errors pass through unchanged.
        return repository
            .getAcademyCourses(
                species = species,
                filters = filters,
                categories = categories
            )
            .map {
                it.toDomain()
            }
    }
}
