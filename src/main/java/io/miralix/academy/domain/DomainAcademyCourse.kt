/*
 * Holds one course's data as an AcademyEntity and derives its button label, button background and
 * progress ring resources from completedAt, startedAt and percentComplete. Each derived value is a
 * getter, so it is recomputed from the current fields on every read.
 */
package io.miralix.academy.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.miralix.R
import io.miralix.academy.data.NetworkAcademyLesson
import io.miralix.academy.ui.AcademyEntity

data class DomainAcademyCourse(
    val id: Int,
    val userCourseId: Int,
    val title: String,
    val imageUrl: String?,
    val startedAt: String?,
    val completedAt: String?,
    val percentComplete: Int?,
    val lessons: NetworkAcademyLesson,
) : AcademyEntity() {

    /**
     * Completion outranks start: when completedAt and startedAt are both non-empty, the label is
     * revisit; an empty string counts as unset, just like null.
     */
    val mainButtonLabel: Int
        @StringRes
        get() = if (!completedAt.isNullOrEmpty()) {
            R.string.pet_home_course_item_button_revisit
        } else if (!startedAt.isNullOrEmpty()) {
            R.string.pet_home_course_item_button_continue
        } else {
            R.string.pet_home_course_item_button_start
        }

    /**
     * Only completedAt matters here, so a started but unfinished course gets the same background
     * as one not yet started.
     */
    val mainButtonBackground: Int
        @DrawableRes
        get() = if (!completedAt.isNullOrEmpty()) {
            R.drawable.background_item_course_revisit_button
        } else {
            R.drawable.background_item_course_button
        }

    // Progress ring drawable matching the completion percentage; null or out of range shows an empty ring.
    val percentCompleteDrawable: Int
        @DrawableRes
        get() = when (percentComplete ?: 0) {
            0 -> R.drawable.img_progress_ellipse_0
            in 1..16 -> R.drawable.img_progress_ellipse_1
            in 17..34 -> R.drawable.img_progress_ellipse_2
            in 35..49 -> R.drawable.img_progress_ellipse_3
            // Exactly 50 has its own ring, so 49 maps to ellipse_3 and 51 to ellipse_5.
            50 -> R.drawable.img_progress_ellipse_4
            in 51..67 -> R.drawable.img_progress_ellipse_5
            in 68..85 -> R.drawable.img_progress_ellipse_6
            in 86..99 -> R.drawable.img_progress_ellipse_7
            100 -> R.drawable.img_progress_ellipse_8
            else -> R.drawable.img_progress_ellipse_0
        }
}
