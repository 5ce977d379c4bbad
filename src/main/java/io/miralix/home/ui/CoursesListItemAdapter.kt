/*
 * Renders course cards in a RecyclerView. onBindViewHolder passes each DomainHomeCourse to
 * ViewHolder.bind. That method fills in the title, an HTML-formatted lesson count, a Glide-loaded
 * image, a completion overlay and award badge, the button's label and background, and a progress
 * image. Tapping the card or its button sends the course id, title and resolved button label to
 * the OnPetSelectedListener. The item list is private and is only ever set through the
 * constructor.
 */
package io.miralix.home.ui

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
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.home.domain.DomainHomeCourse

class CoursesListItemAdapter(
    private var homeCourseItems: List<DomainHomeCourse>,
    private val onPetSelectedListener: OnPetSelectedListener
) : RecyclerView.Adapter<CoursesListItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_course, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(homeCourseItems[position], onPetSelectedListener)
    }

    override fun getItemCount() = homeCourseItems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textItemCourseMainTitle: TextView =
            view.findViewById(R.id.textItemCourseMainTitle)
        private val imageItemCourse: ShapeableImageView = view.findViewById(R.id.imageItemCourse)
        private val textItemCourseLengthLesson: TextView =
            view.findViewById(R.id.textCourseLengthLesson)
        private val buttonItemCourse: Button = view.findViewById(R.id.buttonItemCourse)
        private val cardViewItemCourse: CardView = view.findViewById(R.id.cardViewItemCourse)
        private val imageAwardItemCourseComplete: ImageView =
            view.findViewById(R.id.imageAwardCourseComplete)
        private val imageItemCourseOverlay: ShapeableImageView =
            view.findViewById(R.id.imageItemCourseOverlay)
        private val imageAcademyProgress: ImageView =
            view.findViewById(R.id.imageAcademyProgress)

        fun bind(domainHomeCourse: DomainHomeCourse, onPetSelectedListener: OnPetSelectedListener) {
            textItemCourseMainTitle.text = domainHomeCourse.title
            // The lesson count is substituted as the string resource's format argument before the
            // result is parsed as HTML, so any markup in that resource is rendered as styled text.
            // For example, a course with 5 lessons passes 5 into the format.
            textItemCourseLengthLesson.text =
                HtmlCompat.fromHtml(
                    textItemCourseMainTitle.context.resources.getString(
                        R.string.pet_home_course_item_lesson_length,
                        domainHomeCourse.lessons.count
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            Glide.with(imageItemCourse.context)
                .load(domainHomeCourse.imageUrl)
                .centerCrop()
                .into(imageItemCourse)

            // The overlay and the award badge both follow completedAt: any non-null value shows
            // them and null hides them. Each bind sets both, so a recycled card never keeps an
            // earlier course's completion state.
            if (domainHomeCourse.completedAt != null) imageItemCourseOverlay.visible()
            else imageItemCourseOverlay.gone()

            if (domainHomeCourse.completedAt != null) {
                imageAwardItemCourseComplete.visible()
            } else {
                imageAwardItemCourseComplete.gone()
            }

            // mainButtonLabel is a string resource id. The resolved text is kept in a local
            // because the card's click listener sends it, so the listener receives exactly what
            // the button shows.
            val buttonText =
                buttonItemCourse.context.resources.getString(domainHomeCourse.mainButtonLabel)
            buttonItemCourse.text = buttonText

            // The background is a drawable resource id resolved per course, and it replaces the
            // button's whole background on every bind.
            buttonItemCourse.background = AppCompatResources.getDrawable(
                buttonItemCourse.context, domainHomeCourse.mainButtonBackground
            )

            val progress = domainHomeCourse.percentComplete
            // progress only decides visibility; the shown drawable comes from
            // progressEllipseResource. A null value uses invisible, which keeps the image's space
            // in the layout.
            if (progress != null) {
                imageAcademyProgress.visible()
                imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(
                        itemView.context,
                        domainHomeCourse.progressEllipseResource
                    )
                )
            } else {
                imageAcademyProgress.invisible()
            }
            // This listener captures the current course's id, title and label. Setting it again on
            // each bind keeps a recycled card from reporting an earlier course.
            cardViewItemCourse.setOnClickListener {
                onPetSelectedListener.onCourseClicked(
                    domainHomeCourse.id,
                    domainHomeCourse.title,
                    buttonText
                )
            }
            // The button delegates to the card's listener through callOnClick, so a tap on either
            // one sends the same three values through one path.
            buttonItemCourse.setOnClickListener { cardViewItemCourse.callOnClick() }
        }
    }
}
