/*
 * Shows a list of lessons in a RecyclerView, mixing real lesson rows with loading placeholder
 * rows. getItemViewType checks each HomeEntity in lessonItems to pick a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item and holder
 * back to that same kind. The lesson holder fills in the title, the completion icons and the
 * connector lines above and below the row, and passes taps to the shared OnClickLessonAction.
 * lessonItems is a public var, and the adapter does not itself signal when it is replaced.
 */
package io.miralix.course.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.course.domain.DomainLesson
import io.miralix.course.domain.LessonLoading
import io.miralix.home.ui.HomeEntity

class LessonItemAdapter(
    var lessonItems: List<HomeEntity>,
    private val onClickLesson: OnClickLessonAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than VIEW_LESSON_LOADING_ITEM falls through to the lesson layout, so
        // VIEW_LESSON_ITEM needs no branch of its own.
        return when (viewType) {
            VIEW_LESSON_LOADING_ITEM -> {
                LessonLoadingViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(
                            R.layout.item_lesson_loading,
                            viewGroup,
                            false
                        )
                )
            }
            else -> {
                LessonViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(
                            R.layout.item_lesson,
                            viewGroup,
                            false
                        )
                )
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Both casts depend on getItemViewType using this same LessonLoading check, so every
        // non-loading item must be a DomainLesson or the cast throws.
        if (lessonItems[position] is LessonLoading) {
            (viewHolder as LessonLoadingViewHolder).bind()
        } else {
            val lesson = lessonItems[position] as DomainLesson
            (viewHolder as LessonViewHolder).bind(lesson, position, itemCount, onClickLesson)
        }
    }

    override fun getItemCount(): Int {
        return lessonItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (lessonItems[position] is LessonLoading) VIEW_LESSON_LOADING_ITEM else VIEW_LESSON_ITEM
    }

    class LessonViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        private val textLessonMainTitle = view.findViewById<TextView>(R.id.textLessonTitle)
        private val textLessonName = view.findViewById<TextView>(R.id.textLessonName)
        private val viewTopLessonLine = view.findViewById<View>(R.id.viewTopLessonLine)
        private val viewBottomLessonLine = view.findViewById<View>(R.id.viewBottomLessonLine)
        private val imageLessonStatus = view.findViewById<ImageView>(R.id.imageLessonStatus)
        private val imageLessonCompletedStatus =
            view.findViewById<ImageView>(R.id.imageLessonStatusCompleted)
        private val cardLessonContainer = view.findViewById<CardView>(R.id.cardLessonContainer)

        fun bind(
            domainLesson: DomainLesson,
            position: Int,
            itemCount: Int,
            onClickLessonAction: OnClickLessonAction
        ) {
            // The heading is formatted from the lesson's own position field, not the adapter
            // position, so the numbering follows the data.
            textLessonMainTitle.text = textLessonName.context.resources.getString(
                R.string.course_item_lesson_length,
                domainLesson.position
            )
            textLessonName.text = domainLesson.title
            // A null or empty completedAt counts as not completed, and any non-empty string marks
            // the lesson done and shows the extra completed badge.
            if (domainLesson.completedAt.isNullOrEmpty()) {
                imageLessonStatus.setImageDrawable(
                    AppCompatResources.getDrawable(
                        imageLessonStatus.context,
                        R.drawable.ic_unchecked_lesson
                    )
                )
                imageLessonCompletedStatus.gone()
            } else {
                imageLessonStatus.setImageDrawable(
                    AppCompatResources.getDrawable(
                        imageLessonStatus.context,
                        R.drawable.ic_checked_lesson
                    )
                )
                imageLessonCompletedStatus.visible()
            }
            // The last row hides its top line and the first row hides its bottom line. For
            // example, with 3 items, position 2 hides the top line, position 0 hides the bottom
            // line, and position 1 shows both; a single item hides both.
            if (itemCount == (position + 1)) {
                viewTopLessonLine.gone()
            } else {
                viewTopLessonLine.visible()
            }
            if (position == 0) {
                viewBottomLessonLine.gone()
            } else {
                viewBottomLessonLine.visible()
            }
            // The listener captures this bind's domainLesson, and each later bind of a recycled
            // holder replaces it. The boolean passes on the completed state.
            cardLessonContainer.setOnClickListener {
                onClickLessonAction.navigateToDetailLesson(
                    domainLesson.id,
                    !domainLesson.completedAt.isNullOrEmpty()
                )
            }
        }
    }

    class LessonLoadingViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Loading rows have fixed content, so binding has nothing to set.
         */
        fun bind() {}
    }
}
