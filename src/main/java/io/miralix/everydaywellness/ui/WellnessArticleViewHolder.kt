/*
 * Fills an article-style row with an image, a title and an author, and sets a click handler on the
 * whole row. Items whose type equals LESSON report onLessonSelected with their course id. Every
 * other type reports onArticleSelected.
 */
package io.miralix.everydaywellness.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainEverydayWellnessAcademy

const val ARTICLE = "article"

/**
 * This value is compared with each item's type to choose the lesson click handling.
 */
const val LESSON = "lesson"

class WellnessArticleViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val imageArticle: ShapeableImageView = itemView.findViewById(R.id.imageArticle)

    private val textArticleTitle: TextView = itemView.findViewById(R.id.textArticleTitle)

    private val textArticleAuthor: TextView = itemView.findViewById(R.id.textArticleAuthor)

    fun bind(
        wellnessArticle: DomainEverydayWellnessAcademy,
        onWellnessItemSelectedListener: OnWellnessItemSelectedListener
    ) {
        Glide.with(itemView.context).load(wellnessArticle.imageUrl).into(imageArticle)
        textArticleTitle.text = wellnessArticle.title
        // A null author becomes empty text, which also clears the author left from the row's
        // previous item.
        textArticleAuthor.text = wellnessArticle.author ?: ""
        when (wellnessArticle.type) {
            LESSON -> {
                // The click listener is set again on each bind, so a recycled row always reports
                // the item it currently shows.
                itemView.setOnClickListener {
                    // If a lesson has a null courseId, the tap reports nothing.
                    wellnessArticle.courseId?.let { courseId ->
                        onWellnessItemSelectedListener.onLessonSelected(
                            wellnessArticle.id,
                            courseId,
                            wellnessArticle.title
                        )
                    }
                }
            }
            else -> {
                itemView.setOnClickListener {
                    onWellnessItemSelectedListener.onArticleSelected(
                        wellnessArticle.id,
                        wellnessArticle.title
                    )
                }
            }
        }
    }
}
