/*
 * Fills a detail row with the breed name as the title and the text of the first wellness detail as
 * the subtitle; any further details are not shown.
 */
package io.miralix.everydaywellness.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.everydaywellness.domain.DomainWellnessDetail

class EverydayWellnessDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val textViewBreedTitle: TextView = itemView.findViewById(R.id.textViewBreedTitle)
    val textViewBreedSubtitle: TextView = itemView.findViewById(R.id.textViewBreedSubtitle)

    fun bind(wellnessDetail: DomainWellnessDetail) {
        // wellnessDetails must not be empty, because first() throws NoSuchElementException on an
        // empty list.
        wellnessDetail.wellnessDetails.first().let {
            textViewBreedSubtitle.text = it.text
        }

        textViewBreedTitle.text = wellnessDetail.breed
    }
}
