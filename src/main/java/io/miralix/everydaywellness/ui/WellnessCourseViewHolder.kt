/*
 * Fills a course row with its title, a line showing the lesson count and a centre-cropped image,
 * then sends taps on the card to onCourseSelected. The line is built by formatting a string
 * resource with the lesson count and parsing the result as HTML in legacy mode, so markup in the
 * resource becomes styled text. invisible() is called on the progress image on every bind.
 */
package io.miralix.everydaywellness.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import io.miralix.R
import io.miralix.common.invisible
import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy

class WellnessCourseViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val textItemCourseMainTitle: TextView = itemView.findViewById(R.id.textItemCourseMainTitle)

    private val imageItemCourse: ShapeableImageView = itemView.findViewById(R.id.imageItemCourse)

    private val textItemCourseLengthLesson: TextView = itemView.findViewById(R.id.textCourseLengthLesson)

    private val cardViewItemCourse: CardView = itemView.findViewById(R.id.cardViewItemCourse)

    private val imageAcademyProgress: ImageView = itemView.findViewById(R.id.imageAcademyProgress)

    fun bind(
        wellnessCourse: DomainEverydayWellnessAcademy,
        onWellnessItemSelectedListener: OnWellnessItemSelectedListener
    ) {
        textItemCourseMainTitle.text = wellnessCourse.title
        // lessonCount is converted with toInt before formatting. A null count is passed to the
        // format as null.
        textItemCourseLengthLesson.text = HtmlCompat.fromHtml(
            textItemCourseMainTitle.context.resources.getString(
                R.string.pet_home_course_item_lesson_length,
                wellnessCourse.lessonCount?.toInt()
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // This call runs on every bind, whatever the item, so no recycled row keeps a different
        // progress state.
        imageAcademyProgress.invisible()
        Glide.with(imageItemCourse.context).load(wellnessCourse.imageUrl).centerCrop().into(imageItemCourse)
        // The click is set on the card, not on itemView, so only taps that land on the card report
        // the course.
        cardViewItemCourse.setOnClickListener {
            onWellnessItemSelectedListener.onCourseSelected(
                wellnessCourse.id,
                wellnessCourse.title
            )
        }
    }
}
