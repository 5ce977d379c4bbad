/*
 * Builds the navigation action from lesson details to the lessons list; it carries an isFinished
 * flag, false by default, in the argument bundle under the key isFinished.
 */
package io.miralix.course.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

class LessonDetailsFragmentDirections private constructor() {
    private data class ActionLessonDetailsFragmentToLessonsListFragment(val isFinished: Boolean = false) : NavDirections {
        override fun getActionId() = R.id.action_lessonDetailsFragment_to_lessonsListFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("isFinished", this.isFinished)
            return result
        }
    }

    companion object {
        /**
         * This is the only way to build the action, because the data class is private; callers
         * receive it as plain NavDirections.
         */
        fun actionLessonDetailsFragmentToLessonsListFragment(isFinished: Boolean = false):
                NavDirections = ActionLessonDetailsFragmentToLessonsListFragment(isFinished)
    }
}
