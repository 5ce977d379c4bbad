/*
 * Builds the argument-free navigation action from the lessons list to lesson details; only the
 * action id is passed.
 */
package io.miralix.course.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class LessonsListFragmentDirections private constructor() {
    companion object {
        fun actionLessonsListFragmentToLessonDetailsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_lessonsListFragment_to_lessonDetailsFragment)
    }
}
