/*
 * Binds an academy header title row. It picks the title text from the header's type, and it wires
 * the row's link so that a tap reports that same type through OnAcademyItemSelection.
 */
package io.miralix.academy.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.academy.domain.DomainAcademyHeaderTitle
import io.miralix.academy.domain.DomainAcademyHeaderTitleType

class AcademyHeaderTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * This field is bound to the id textHeaderSectionTitle. That id is also used for the title in
     * AcademyHeaderSectionViewHolder.
     */
    private val textHeaderTitle = itemView.findViewById<TextView>(R.id.textHeaderSectionTitle)
    private val textHeaderSectionLink = itemView.findViewById<TextView>(R.id.textHeaderSectionLink)

    fun bind(header: DomainAcademyHeaderTitle, onAcademyItemSelection: OnAcademyItemSelection) {
        // Each branch sets the title and replaces the link's click listener, so a recycled holder
        // drops the listener from its previous row.
        when (header.academyHeaderTitleType) {
            DomainAcademyHeaderTitleType.EXPLORE_ARTICLES_TITLE -> {
                textHeaderTitle.text =
                    textHeaderTitle.context.getString(R.string.academy_article_header_title)
                textHeaderSectionLink.setOnClickListener {
                    onAcademyItemSelection.onHeaderSectionLinkClick(
                        DomainAcademyHeaderTitleType.EXPLORE_ARTICLES_TITLE
                    )
                }
            }
            DomainAcademyHeaderTitleType.POPULAR_COURSES_TITLE -> {
                textHeaderTitle.text =
                    textHeaderTitle.context.getString(R.string.academy_course_header_title)
                textHeaderSectionLink.setOnClickListener {
                    onAcademyItemSelection.onHeaderSectionLinkClick(
                        DomainAcademyHeaderTitleType.POPULAR_COURSES_TITLE
                    )
                }
            }
        }
    }
}
