package io.miralix.course.ui

import io.reactivex.Single
import io.miralix.course.domain.CourseDetailsRepositoryInterface
import io.miralix.course.domain.DomainCourseDetail

class FetchCourseDetailsUseCase(
    private val courseDetailsRepository: CourseDetailsRepositoryInterface
) {

    /**
     * The repository model is mapped to the domain model, and errors pass through the Single
     * unchanged.
     */
    fun execute(courseId: Int): Single<DomainCourseDetail> {
        return courseDetailsRepository.fetchCourseDetails(courseId).map { it.toDomain() }
    }
}
