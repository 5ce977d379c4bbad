/*
 * Shows one multiple-selection form option in a card, with the same flow as the double-option
 * holder but its own view ids. bind sets the text and a selected or unselected colour pair. A tap
 * reports the holder's position to the selection callback, which owns any change to isSelected.
 */
package io.miralix.journal.ui.screens.list

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.journal.domain.DomainFormMultipleOption
import io.miralix.journal.ui.actions.OnFormOptionsItemSelection

class FormMultipleOptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once; these ids must exist in the layout the adapter inflates for this view type.
     */
    private val cardFormOption: CardView = itemView.findViewById(R.id.cardFormOption)
    private val textTrackerOption: TextView = itemView.findViewById(R.id.textTrackerOption)

    fun bind(
        domain: DomainFormMultipleOption,
        onFormOptionsItemSelection: OnFormOptionsItemSelection
    ) {
        textTrackerOption.text = domain.text
        // Each branch sets both background and text colour, so a recycled holder never keeps stale
        // colours from an earlier item.
        if (domain.isSelected) {
            cardFormOption.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.primary_base
                )
            )
            textTrackerOption.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text_lightest
                )
            )
        } else {
            cardFormOption.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.background_light
                )
            )
            textTrackerOption.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text_dark
                )
            )
        }

        cardFormOption.setOnClickListener {
            // Position is taken when the click happens, so inserts or removals after binding still
            // give the current index.
            onFormOptionsItemSelection.onItemSelection(adapterPosition)
        }
    }
}
