/*
 * Fills the header row of a pet medication section: it shows or hides the order history link and a
 * counter, and formats the title from the pet and section names.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rxmedication.domain.DomainPetMedicationHeaderSection

class PetMedicationHeaderSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val constraintHeaderSectionContainer: ConstraintLayout =
        itemView.findViewById(R.id.constraintHeaderSectionContainer)
    private val textHeaderSectionTitle: TextView = itemView.findViewById(R.id.textHeaderSectionTitle)
    private val textHeaderSectionTitleCounter: TextView =
        itemView.findViewById(R.id.textHeaderSectionTitleCounter)
    private val constraintOrderHistoryLink: ConstraintLayout =
        itemView.findViewById(R.id.constraintOrderHistoryLink)

    fun bind(
        header: DomainPetMedicationHeaderSection,
        listener: OnHeaderItemSelection
    ) {
        if (header.textLink) {
            constraintOrderHistoryLink.visible()
        } else {
            constraintOrderHistoryLink.gone()
        }
        // The click listener is set even when the link is hidden, and it is replaced on each
        // rebind, so the latest listener is the one used.
        constraintOrderHistoryLink.setOnClickListener {
            listener.onTextLink()
        }

        // A null or empty counter hides the counter view; otherwise the counter is formatted into
        // the counter string resource.
        if (header.counter.isNullOrEmpty()) {
            textHeaderSectionTitleCounter.gone()
        } else {
            textHeaderSectionTitleCounter.visible()
            textHeaderSectionTitleCounter.text =
                constraintHeaderSectionContainer.context.getString(
                    R.string.pet_prescriptions_section_header_counter,
                    header.counter
                )
        }
        // capitalize() upper-cases only the first character of the formatted title, so a result
        // starting with "bella" becomes "Bella".
        textHeaderSectionTitle.text =
            constraintHeaderSectionContainer.context.getString(
                R.string.pet_prescriptions_section_header_title,
                header.petName,
                header.sectionName
            ).capitalize()
    }
}
