/*
 * Shows one course as a card inside a RecyclerView, using the same view ids and binding steps as
 * the holder nested in AcademyCourseItemAdapter. The child views are looked up once when the
 * holder is built. bind then writes the title, HTML lesson count, cover image, completion overlay
 * and award, button label and background, and progress badge. Finally it routes a card tap to
 * onCourseClick with the course id.
 */
package io.miralix.academy.ui.main

import android.view.View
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
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible

class AcademyCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textItemCourseMainTitle: TextView = itemView.findViewById(R.id.textItemCourseMainTitle)
    private val imageItemCourse: ShapeableImageView = itemView.findViewById(R.id.imageItemCourse)
    private val textItemCourseLengthLesson: TextView = itemView.findViewById(R.id.textCourseLengthLesson)
    private val buttonItemCourse: Button = itemView.findViewById(R.id.buttonItemCourse)
    private val cardViewItemCourse: CardView = itemView.findViewById(R.id.cardViewItemCourse)
    private val imageAwardItemCourseComplete: ImageView = itemView.findViewById(R.id.imageAwardCourseComplete)
    private val imageItemCourseOverlay: ShapeableImageView = itemView.findViewById(R.id.imageItemCourseOverlay)
    private val imageAcademyProgress: ImageView = itemView.findViewById(R.id.imageAcademyProgress)

    /**
     * Every view is written on each call, including the else branches, so state from the course
     * last shown in this recycled holder is overwritten.
     */
    fun bind(domainAcademyCourse: DomainAcademyCourse, onAcademyItemSelection: OnAcademyItemSelection) {

        textItemCourseMainTitle.text = domainAcademyCourse.title

        // The lesson count is formatted into the resource first, and the finished string is then
        // read as legacy-mode HTML.
        textItemCourseLengthLesson.text = HtmlCompat.fromHtml(textItemCourseMainTitle.context.resources.getString(
            R.string.pet_home_course_item_lesson_length,domainAcademyCourse.lessons.count
        ),HtmlCompat.FROM_HTML_MODE_LEGACY)

        Glide
            .with(imageItemCourse.context)
            .load(domainAcademyCourse.imageUrl)
            .centerCrop()
            .into(imageItemCourse)


        // The overlay and the award share one test: completedAt being non-null.
        if (domainAcademyCourse.completedAt != null) {
            visible(imageItemCourseOverlay)
        }else{
            gone(imageItemCourseOverlay)
        }

        if (domainAcademyCourse.completedAt != null) {
            visible(imageAwardItemCourseComplete)
        }else{
            gone(imageAwardItemCourseComplete)
        }

        // Both values are resource ids, not literal text or drawables.
        buttonItemCourse.text = buttonItemCourse.context.resources.getString(domainAcademyCourse.mainButtonLabel)
        buttonItemCourse.background = AppCompatResources.getDrawable(buttonItemCourse.context,
            domainAcademyCourse.mainButtonBackground)

        // The null check on percentComplete gates the badge, while the shown image is resolved
        // from percentCompleteDrawable.
        if (domainAcademyCourse.percentComplete != null) {
            visible(imageAcademyProgress)
            imageAcademyProgress.setImageDrawable(
                AppCompatResources.getDrawable(
                    itemView.context,
                    domainAcademyCourse.percentCompleteDrawable
                )
            )
        }else{
            invisible(imageAcademyProgress)
        }



        // Replaced on each bind so the tap reports the current course's id.
        cardViewItemCourse.setOnClickListener {
            onAcademyItemSelection.onCourseClick(domainAcademyCourse.id)
        }
    }

}
