package io.miralix.course.ui

import io.reactivex.Single
import io.miralix.course.domain.CourseDetailsRepositoryInterface
import io.miralix.course.domain.DomainLessonDetail

class FetchLessonDetailUseCase(
    private val courseDetailsRepository: CourseDetailsRepositoryInterface
) {

    /**
     * The lesson is looked up within its course, so both ids are needed. Errors pass through
     * unmapped.
     */
    fun execute(courseId: Int, lessonId: Int): Single<DomainLessonDetail> {
        return courseDetailsRepository.fetchLessonDetails(courseId, lessonId).map { it.toDomain() }
    }
}
