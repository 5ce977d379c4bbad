/*
 * Passes a finish-lesson request to the repository unchanged; its raw response body reaches the
 * view model, which ignores it.
 */
package io.miralix.course.ui

import io.reactivex.Single
import io.miralix.course.domain.CourseDetailsRepositoryInterface
import okhttp3.ResponseBody

class FinishCourseLessonUseCase(
    private val courseDetailsRepository: CourseDetailsRepositoryInterface
) {

    fun execute(courseId: Int, lessonId: Int): Single<ResponseBody> {
        return courseDetailsRepository.finishCourseLesson(courseId, lessonId)
    }
}
