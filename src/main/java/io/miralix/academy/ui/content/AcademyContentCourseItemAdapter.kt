/*
 * Binds a list of academy courses into RecyclerView cards. Each card shows the title, the lesson
 * count, a progress ring picked from nine drawables, the course image, completion markers and a
 * button whose label and background depend on progress. The owner assigns courseItems, whose
 * setter redraws the whole list. onBindViewHolder casts each entry and hands it, with the
 * selection callback given at construction, to CourseItemViewHolder.bind. Tapping a card sends
 * only the course id back through that callback, so the implementer decides what happens next.
 */
package io.miralix.academy.ui.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import io.miralix.R
import io.miralix.academy.domain.DomainAcademyCourse
import io.miralix.academy.ui.AcademyEntity
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible

class AcademyContentCourseItemAdapter(
    private val onAcademyContentItemSelection: OnAcademyContentItemSelection
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every assignment replaces the list and calls notifyDataSetChanged, so all visible rows
     * rebind at once with no diffing.
     */
    var courseItems: List<AcademyEntity> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The same layout is inflated whatever viewType is, because every row is a course card.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_academy_content_course, viewGroup, false)
        return CourseItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Precondition: every entry in courseItems must be a DomainAcademyCourse, or this cast
        // throws ClassCastException.
        val item = courseItems[position] as DomainAcademyCourse
        (viewHolder as AcademyContentCourseItemAdapter.CourseItemViewHolder).bind(
            item,
            onAcademyContentItemSelection
        )
    }

    override fun getItemCount(): Int {
        return courseItems.size
    }

    /**
     * Child views are looked up once, when the holder is built. Because holders are reused across
     * positions, bind must set every view state it touches, or a row keeps values from an earlier
     * item.
     */
    class CourseItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textItemCourseMainTitle = view.findViewById<TextView>(R.id.textItemCourseMainTitle)
        private val imageItemCourse = view.findViewById<ShapeableImageView>(R.id.imageItemCourse)
        private val textItemCourseLengthLesson = view.findViewById<TextView>(R.id.textCourseLengthLesson)
        private val buttonItemCourse = view.findViewById<Button>(R.id.buttonItemCourse)
        private val cardViewItemCourse = view.findViewById<CardView>(R.id.cardViewItemCourse)
        private val imageAwardItemCourseComplete = view.findViewById<ImageView>(R.id.imageAwardCourseComplete)
        private val imageItemCourseOverlay = view.findViewById<ShapeableImageView>(R.id.imageItemCourseOverlay)
        private val imageAcademyProgress = view.findViewById<ImageView>(R.id.imageAcademyProgress)

        fun bind(
            domainAcademyCourse: DomainAcademyCourse,
            onAcademyContentItemSelection: OnAcademyContentItemSelection
        ) {
            textItemCourseMainTitle.text = domainAcademyCourse.title
            val resource = textItemCourseMainTitle.context.resources
            // The string is formatted with the lesson count, then parsed as HTML in the legacy
            // mode.
            textItemCourseLengthLesson.setText(
                HtmlCompat.fromHtml(
                    resource.getString(
                        R.string.pet_home_course_item_lesson_length,
                        domainAcademyCourse.lessons.count
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            // Recycled holders may have hidden the progress image for an earlier item
            if (domainAcademyCourse.percentComplete != null) {
                imageAcademyProgress.visible()
            }
            // toInt drops any fraction, and the result picks one of nine drawables. For example,
            // 33 falls in 17..34 and gets img_progress_ellipse_2, while exactly 50 and exactly 100
            // each have a step of their own.
            when (domainAcademyCourse.percentComplete?.toInt()) {
                0 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_0)
                )
                in 1..16 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_1)
                )
                in 17..34 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_2)
                )
                in 35..49 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_3)
                )
                50 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_4)
                )
                in 51..67 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_5)
                )
                in 68..85 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_6)
                )
                in 86..99 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_7)
                )
                100 -> imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.img_progress_ellipse_8)
                )
                // A missing percentage calls invisible(). The visible() call before this when
                // reverses that for the next item that has a percentage.
                null -> imageAcademyProgress.invisible()
            }

            // Glide loads asynchronously, and loading into the same ImageView again replaces the
            // earlier request. A recycled row therefore ends up showing this course's image, not
            // the previous one's.
            Glide.with(imageItemCourse.context)
                .load(domainAcademyCourse.imageUrl)
                .centerCrop()
                .into(imageItemCourse)

            // The overlay and the award both key on completedAt being non-null, so they are always
            // shown or removed together.
            if (domainAcademyCourse.completedAt != null) {
                imageItemCourseOverlay.visible()
            } else {
                imageItemCourseOverlay.gone()
            }

            if (domainAcademyCourse.completedAt != null) {
                imageAwardItemCourseComplete.visible()
            } else {
                imageAwardItemCourseComplete.gone()
            }


            when {
                // Branch order sets priority: a non-empty completedAt wins over startedAt, so a
                // course with both gets the revisit label and the revisit background. Null and
                // empty strings are treated alike here, and only when neither field is non-empty
                // does the start label appear.
                !domainAcademyCourse.completedAt.isNullOrEmpty() -> {
                    val buttonTitle =
                        buttonItemCourse.context.resources.getString(R.string.pet_home_course_item_button_revisit)
                    buttonItemCourse.text = buttonTitle
                    buttonItemCourse.background = AppCompatResources.getDrawable(
                        buttonItemCourse.context,
                        R.drawable.background_item_course_revisit_button
                    )
                }

                !domainAcademyCourse.startedAt.isNullOrEmpty() -> {
                    val buttonTitle =
                        buttonItemCourse.context.resources.getString(R.string.pet_home_course_item_button_continue)
                    buttonItemCourse.text = buttonTitle
                    buttonItemCourse.background = AppCompatResources.getDrawable(
                        buttonItemCourse.context,
                        R.drawable.background_item_course_button
                    )
                }
                else -> {
                    val buttonTitle =
                        buttonItemCourse.context.resources.getString(R.string.pet_home_course_item_button_start)
                    buttonItemCourse.text = buttonTitle
                    buttonItemCourse.background = AppCompatResources.getDrawable(
                        buttonItemCourse.context,
                        R.drawable.background_item_course_button
                    )
                }
            }


            // A new listener replaces the old one on every bind. It captures this course's id, so
            // a recycled card never reports the id of the item it showed before.
            cardViewItemCourse.setOnClickListener {
                onAcademyContentItemSelection.onAcademyCourseSelection(domainAcademyCourse.id)
            }
        }
    }
}
