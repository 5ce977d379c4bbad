/*
 * Holds the course and lesson ids for the course screens and runs the use cases on the io
 * scheduler. Each result is published as an Outcome in a LiveData on the main thread. Callers must
 * set courseId first, and also lessonId for the lesson calls, because every request dereferences
 * them with !!. All subscriptions go into one CompositeDisposable, which is cleared when the
 * ViewModel is cleared.
 */
package io.miralix.course.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.core.Outcome
import io.miralix.course.domain.DomainCourseDetail
import io.miralix.course.domain.DomainLessonDetail
import io.miralix.course.domain.LessonLoading

class CourseDetailsViewModel(
    private val fetchCourseDetailsUseCase: FetchCourseDetailsUseCase,
    private val finishCourseLessonUseCase: FinishCourseLessonUseCase,
    private val fetchLessonDetailUseCase: FetchLessonDetailUseCase
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val courseId = MutableLiveData<Int>()
    val lessonId = MutableLiveData<Int>()
    val selectedCourseDetails: MutableLiveData<Outcome<DomainCourseDetail>> = MutableLiveData()
    val selectedLessonDetail: MutableLiveData<Outcome<DomainLessonDetail>> = MutableLiveData()
    val finishCourseLesson = MutableLiveData<Outcome<Any>>()


    fun requestCourseDetails() {
        // Loading is posted before subscribing, so observers show progress at once until the
        // success or error value replaces it.
        selectedCourseDetails.value = Outcome.loading(null)
        // Results are observed on the main thread because the callbacks assign .value, which
        // LiveData only allows on the main thread.
        compositeDisposable.add(
            fetchCourseDetailsUseCase.execute(courseId.value!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    selectedCourseDetails.value = Outcome.success(it)
                }, {
                    // Any error becomes an Error outcome carrying the throwable's localized
                    // message, or the fixed fallback text when that message is null.
                    selectedCourseDetails.value = Outcome.error(it.localizedMessage ?: "failed to make course id request", null)
                })
        )
    }

    fun requestLessonDetail() {
        selectedLessonDetail.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchLessonDetailUseCase.execute(courseId.value!!, lessonId.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    selectedLessonDetail.value = Outcome.success(it)
                }, {
                    selectedLessonDetail.value = Outcome.error(it.localizedMessage ?: "failed to make course id request", null)
                })
        )
    }

    /**
     * Unlike the two requests, no Loading value is posted here. On success an empty string is
     * published and the response body is ignored, so observers only learn that the call completed.
     */
    fun finishLesson() {
        compositeDisposable.add(
            finishCourseLessonUseCase.execute(courseId.value!!, lessonId.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    finishCourseLesson.value = Outcome.success("")
                }, {
                    finishCourseLesson.value = Outcome.error(it.localizedMessage ?: "failed to make course id request", null)
                })
        )
    }

    /**
     * Returns a single placeholder item.
     */
    fun getLessonsLoadingList(): List<LessonLoading> {
        return listOf(LessonLoading())
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes in-flight requests so their callbacks stop writing to the LiveData after the
        // ViewModel is gone.
        compositeDisposable.clear()
    }
}
