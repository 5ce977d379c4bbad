/*
 * Home screen course item whose getters turn its progress fields into display resources: a button
 * label, a button background and a progress ellipse image. Each getter recomputes from the
 * constructor values on every read.
 */
package io.miralix.home.domain

import io.miralix.R
import io.miralix.home.data.NetworkLesson
import io.miralix.home.ui.HomeEntity

data class DomainHomeCourse(
    val id: Int,
    val title: String,
    val imageUrl: String? = "",
    val startedAt: String? = "",
    val completedAt: String? = "",
    val categoryTags: List<String>?,
    val percentComplete: Int? = 0,
    val lessons: NetworkLesson
) : HomeEntity() {

    val mainButtonLabel: Int
        get() {
            return when {
                // Completion is checked before start, so a course with both timestamps set shows
                // revisit; null and empty strings both count as unset.
                completedAt.isNullOrEmpty().not() -> R.string.pet_home_course_item_button_revisit
                startedAt.isNullOrEmpty().not() -> R.string.pet_home_course_item_button_continue
                else -> R.string.pet_home_course_item_button_start
            }
        }

    val mainButtonBackground: Int
        get() {
            return when {
                // Any non-empty completedAt switches to the revisit background, in step with the
                // revisit label.
                completedAt.isNullOrEmpty() -> R.drawable.background_item_course_button
                else -> R.drawable.background_item_course_revisit_button
            }
        }

    val progressEllipseResource: Int
        get() {
            // Null progress counts as 0, and values outside 0..100 fall to the else and show the
            // empty ellipse. For example, 42 lands in 35..49 and gives ellipse 3, while exactly 50
            // gets step 4.
            return when(percentComplete ?: 0) {
                0 -> R.drawable.img_progress_ellipse_0
                in 1..16 -> R.drawable.img_progress_ellipse_1
                in 17..34 -> R.drawable.img_progress_ellipse_2
                in 35..49 -> R.drawable.img_progress_ellipse_3
                50 -> R.drawable.img_progress_ellipse_4
                in 51..67 -> R.drawable.img_progress_ellipse_5
                in 68..85 -> R.drawable.img_progress_ellipse_6
                in 86..99 -> R.drawable.img_progress_ellipse_7
                100 -> R.drawable.img_progress_ellipse_8
                else -> R.drawable.img_progress_ellipse_0
            }
        }

}
