/*
 * Callback for opening a lesson's details by id and finished state.
 */
package io.miralix.course.ui

interface OnClickLessonAction {
    fun navigateToDetailLesson(lessonId: Int, isFinished: Boolean)
}
