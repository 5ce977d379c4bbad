package io.miralix.course.ui

/**
 * This must equal the key that LessonsListFragmentArgs uses for isFinished.
 */
private const val LESSON_IS_FINISHED = "isFinished"
