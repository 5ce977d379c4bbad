/*
 * Binds the featured-content card. Its title, duration, button text and image come from one
 * DomainFeaturedContent, and a button tap reports the content's id and type to onHeroItemClick.
 */
package io.miralix.academy.ui.main

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.academy.domain.DomainFeaturedContent

class AcademyFeaturedContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val imageFeatureContent: ImageView = itemView.findViewById(R.id.imageFeatureContent)
    private val textFeaturedContentTitle: TextView = itemView.findViewById(R.id.textFeaturedContentTitle)
    private val textFeaturedContentLengthLesson: TextView = itemView.findViewById(R.id.textFeaturedContentLengthLesson)
    private val buttonFeaturedContent: Button = itemView.findViewById(R.id.buttonFeaturedContent)


    fun bind(featuredContent: DomainFeaturedContent, onAcademyItemSelection: OnAcademyItemSelection) {


        // Unlike the course cards, the label is used as text directly, not as a resource id.
        buttonFeaturedContent.text = featuredContent.buttonText
        // Set on each bind, so the listener captures the content now shown.
        buttonFeaturedContent.setOnClickListener {
            onAcademyItemSelection.onHeroItemClick(featuredContent.id, featuredContent.type)
        }

        // durationInMinutes fills the resource's format argument, so a value of 12 puts 12 in its
        // place, and the result is parsed as legacy HTML.
        textFeaturedContentLengthLesson.text = HtmlCompat.fromHtml(itemView.context
            .getString(R.string.academy_card_view_lesson_length, featuredContent.durationInMinutes),HtmlCompat.FROM_HTML_MODE_LEGACY)

        textFeaturedContentTitle.text = featuredContent.title

        // No crop is requested here, unlike the course cards.
        Glide.with(itemView.context)
            .load(featuredContent.imageUrl)
            .into(imageFeatureContent)

    }
}
