/*
 * Shows a list of courses in a RecyclerView, one card per course. Each new holder inflates
 * item_academy_course. On each bind the nested ViewHolder gets the course at that position and the
 * shared selection callback. It fills the card's text, button, progress badge, cover image and
 * completion marks, and routes a card tap to onCourseClick with the course id.
 */
package io.miralix.academy.ui.main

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
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible

class AcademyCourseItemAdapter(
    private var courseItems: List<DomainAcademyCourse>,
    private val onAcademyItemSelection: OnAcademyItemSelection
) : RecyclerView.Adapter<AcademyCourseItemAdapter.ViewHolder>() {


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_academy_course, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(courseItems[position], onAcademyItemSelection)
    }

    override fun getItemCount() = courseItems.size

    /**
     * Looks up every child view once when created, so each later bind only writes values into
     * these cached references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textItemCourseMainTitle: TextView = view.findViewById(R.id.textItemCourseMainTitle)
        private val imageItemCourse: ShapeableImageView = view.findViewById(R.id.imageItemCourse)
        private val textItemCourseLengthLesson: TextView = view.findViewById(R.id.textCourseLengthLesson)
        private val buttonItemCourse: Button = view.findViewById(R.id.buttonItemCourse)
        private val cardViewItemCourse: CardView = view.findViewById(R.id.cardViewItemCourse)
        private val imageAwardItemCourseComplete: ImageView = view.findViewById(R.id.imageAwardCourseComplete)
        private val imageItemCourseOverlay: ShapeableImageView = view.findViewById(R.id.imageItemCourseOverlay)
        private val imageAcademyProgress: ImageView = view.findViewById(R.id.imageAcademyProgress)

        fun bind(domainAcademyCourse: DomainAcademyCourse, onAcademyItemSelection: OnAcademyItemSelection) {

            textItemCourseMainTitle.text = domainAcademyCourse.title
            // The lesson count fills the resource's format argument first, and only then is the
            // finished string parsed as legacy-mode HTML, so markup in the resource shows as
            // styled text.
            textItemCourseLengthLesson.text = HtmlCompat.fromHtml(textItemCourseMainTitle.context.resources.getString(
               R.string.pet_home_course_item_lesson_length,domainAcademyCourse.lessons.count
            ),HtmlCompat.FROM_HTML_MODE_LEGACY)
            // mainButtonLabel and mainButtonBackground are resource ids, resolved against the
            // button's context on each bind.
            buttonItemCourse.text = buttonItemCourse.context.resources.getString(domainAcademyCourse.mainButtonLabel)
            buttonItemCourse.background = AppCompatResources.getDrawable(buttonItemCourse.context,
                domainAcademyCourse.mainButtonBackground)

            // percentComplete only decides whether the badge shows, and the picture comes from
            // percentCompleteDrawable. Both branches run on every bind, so a recycled holder never
            // keeps the previous course's badge.
            if (domainAcademyCourse.percentComplete != null) {
                imageAcademyProgress.setImageDrawable(
                    AppCompatResources.getDrawable(
                        itemView.context,
                        domainAcademyCourse.percentCompleteDrawable
                    )
                )
                visible(imageAcademyProgress)
            }else{
                invisible(imageAcademyProgress)
            }

            // Glide binds the request to the target view, so loading into a reused holder replaces
            // any load still pending for the earlier course.
            Glide
                .with(imageItemCourse.context)
                .load(domainAcademyCourse.imageUrl)
                .centerCrop()
                .into(imageItemCourse)


            // A non-null completedAt marks the course finished, and the overlay and the award
            // below both follow that one test.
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

            // Set anew on each bind so the listener captures this course's id rather than one from
            // an earlier position.
            cardViewItemCourse.setOnClickListener {
                onAcademyItemSelection.onCourseClick(domainAcademyCourse.id)
            }


        }
    }
}
