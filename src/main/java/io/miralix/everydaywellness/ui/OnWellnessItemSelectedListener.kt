/*
 * Callbacks that wellness rows use to report taps. Articles, lessons and courses are identified by
 * Int ids, and products by a String handle.
 */
package io.miralix.everydaywellness.ui

interface OnWellnessItemSelectedListener {
    fun onArticleSelected(articleId: Int, articleName: String)

    /**
     * A lesson tap carries both the lesson id and the id of its course.
     */
    fun onLessonSelected(lessonId: Int, courseId: Int, lessonName: String)

    fun onCourseSelected(courseId: Int, courseName: String)

    fun onProductItemSelected(productHandle: String, productName: String)

    fun onViewAllAcademySelected()
}
