/*
 * Implements the course-details repository contract by forwarding each call directly to the
 * authenticated API services and returning their Single unchanged; no caching, mapping or error
 * handling happens here, so results and errors reach subscribers as the services emit them.
 */
package io.miralix.course.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.course.domain.CourseDetailsRepositoryInterface
import okhttp3.ResponseBody

class CourseDetailsRepository(
    private val authServices: AuthenticatedApiServices
) : CourseDetailsRepositoryInterface {
    override fun fetchCourseDetails(courseId: Int): Single<NetworkCourseDetail> = authServices.fetchCourseDetail(courseId)
    override fun fetchLessonDetails(courseId: Int, lessonId: Int) : Single<NetworkLessonDetail> = authServices.fetchLessonDetail(courseId, lessonId)
    override fun finishCourseLesson(courseId: Int, lessonId: Int): Single<ResponseBody> = authServices.finishLesson(courseId, lessonId)
}
