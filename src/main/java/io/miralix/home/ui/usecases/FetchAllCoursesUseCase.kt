/*
 * Fetches all courses for a pet and converts the repository result into an ArrayList of
 * DomainHomeCourse. Failures reach the subscriber unmapped.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.home.data.toDomain
import io.miralix.home.domain.DomainHomeCourse

class FetchAllCoursesUseCase(
    private val repository: MainRepositoryInterface
) {
    fun execute(petId: String): Single<ArrayList<DomainHomeCourse>> {
        return repository.fetchAllCourses(petId).map { it.toDomain() }
    }
}
