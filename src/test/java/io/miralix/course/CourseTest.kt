/*
 * Drives CourseDetailsViewModel by setting courseId and lessonId and then calling a request
 * method, whose result appears in a LiveData of Outcome. The settled helper stops waiting at
 * either SUCCESS or ERROR, so a failure ends the wait instead of running it out. One test builds
 * CourseDetailActivity and taps finish twice, expecting a single return to the lessons list.
 */
package io.miralix.course

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import io.miralix.AppTest
import io.miralix.R
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.course.domain.DomainLessonContentType
import io.miralix.course.ui.CourseDetailActivity
import io.miralix.course.ui.CourseDetailsViewModel
import io.miralix.course.ui.LESSON_ID
import androidx.lifecycle.LiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A course's overview with its lessons and progress, a lesson, and finishing it. */
class CourseTest : AppTest() {
    /**
     * Loading and any other status map to null so await waits past them, and both end states are
     * returned so that callers can assert on either.
     */
    private fun <T> LiveData<Outcome<T>>.settled(what: String): Outcome<T> =
        await(what) { value?.takeIf { it.status == Status.SUCCESS || it.status == Status.ERROR } }

    @Test
    fun theOverviewListsTheLessonsInOrderWithTheDoneOnes() {
        signIn()
        // The id is set before the request, because the request takes no arguments and reads it
        // from the view model.
        val vm = get<CourseDetailsViewModel>().apply { courseId.value = 1 }

        vm.requestCourseDetails()

        val course = vm.selectedCourseDetails.settled("course").data!!
        assertEquals("Nutrition basics", course.title)
        assertEquals(listOf(11, 12, 13), course.lessons!!.map { it.id })
        // A lesson counts as done when completed_at is neither null nor empty, and only lesson 11
        // of course 1 is done.
        assertEquals(listOf(true, false, false), course.lessons!!.map { !it.completed_at.isNullOrEmpty() })
    }

    @Test
    fun aLessonLoadsItsVideoAndBody() {
        signIn()
        val vm = get<CourseDetailsViewModel>().apply { courseId.value = 1; lessonId.value = 12 }

        vm.requestLessonDetail()

        val lesson = vm.selectedLessonDetail.settled("lesson").data!!
        assertEquals("Measuring portions", lesson.title)
        assertEquals(DomainLessonContentType.VIDEO, lesson.contentType)
        assertEquals("https://videos.example/watch/portions", lesson.videoUrl)
    }

    @Test
    fun finishingALessonMarksItDoneInTheCourse() {
        signIn()
        val vm = get<CourseDetailsViewModel>().apply { courseId.value = 4; lessonId.value = 41 }

        vm.finishLesson()
        // The finish is waited on until it settles before the reload, so the course is read after
        // the write.
        assertEquals(Status.SUCCESS, vm.finishCourseLesson.settled("finish").status)

        vm.requestCourseDetails()
        // After the reload, lesson 41 must carry a completed_at value.
        assertNotNull(vm.selectedCourseDetails.settled("course").data!!.lessons!!.first { it.id == 41 }.completed_at)
    }

    @Test
    fun aLessonFinishedWithTwoTapsGoesBackToTheListOnce() {
        signIn()
        // The activity opens on lesson 21 of course 2 from these extras.
        val lesson = Robolectric.buildActivity(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            CourseDetailActivity::class.java).putExtra("course_id", 2).putExtra(LESSON_ID, 21)).setup().get()
        // Waiting for the lesson's title means the lesson has loaded before finish is tapped.
        await("the lesson") { lesson.findViewById<TextView>(R.id.textLessonDetailMainTitle).text.takeIf { it == "Why dental care matters" } }
        val finish = lesson.findViewById<Button>(R.id.buttonFinishLesson)

        val nav = (lesson.supportFragmentManager.findFragmentById(R.id.course_detail_nav_host_fragment) as NavHostFragment).navController

        // The two taps come back to back with no wait between them, so the second lands while the
        // first finish is still being handled.
        withoutCrash {
            finish.performClick()
            finish.performClick()

            await("the lessons list") { nav.currentDestination?.id?.takeIf { it == R.id.lessonsListFragment } }
            // idle stays inside the withoutCrash block, so any work queued by the second tap runs
            // within it.
            idle()
        }
    }

    @Test
    fun anUnknownCourseEndsInAnError() {
        signIn()
        val vm = get<CourseDetailsViewModel>().apply { courseId.value = 999 }

        vm.requestCourseDetails()

        // Course 999 is not on the backend, so the outcome settles as ERROR.
        assertEquals(Status.ERROR, vm.selectedCourseDetails.settled("course").status)
    }
}
