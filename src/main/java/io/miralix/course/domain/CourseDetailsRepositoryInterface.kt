/*
 * Declares course and lesson operations, each returning an RxJava Single that emits one network
 * result or fails with an error.
 */
package io.miralix.course.domain

import io.reactivex.Single
import io.miralix.course.data.NetworkCourseDetail
import io.miralix.course.data.NetworkLessonDetail
import okhttp3.ResponseBody

interface CourseDetailsRepositoryInterface {
    fun fetchCourseDetails(courseId: Int): Single<NetworkCourseDetail>

    fun fetchLessonDetails(courseId: Int, lessonId: Int): Single<NetworkLessonDetail>

    /**
     * Completing a lesson yields the raw ResponseBody, unparsed.
     */
    fun finishCourseLesson(courseId: Int, lessonId: Int): Single<ResponseBody>
}
