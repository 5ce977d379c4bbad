/*
 * Binds one header-section row by filling its title with a formatted string built from the pet
 * name and the section name.
 */
package io.miralix.academy.ui.main

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.academy.domain.DomainAcademyHeaderSection

class AcademyHeaderSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val constraintHeaderSectionContainer =
        itemView.findViewById<ConstraintLayout>(R.id.constraintHeaderSectionContainer)
    private val textHeaderSectionTitle = itemView.findViewById<TextView>(R.id.textHeaderSectionTitle)

    fun bind(header: DomainAcademyHeaderSection) {
        // The pet name and the section name fill the format string's two placeholders in that
        // order, and capitalize() then upper-cases only the first character of the whole result.
        textHeaderSectionTitle.text =
            constraintHeaderSectionContainer.context.getString(
                R.string.pet_home_section_header,
                header.petName,
                header.sectionName
            ).capitalize()
    }
}
