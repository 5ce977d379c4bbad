/*
 * Binds one trackable option to a card by setting the title, an icon and colors that depend on
 * whether the option is selected. The icon is either loaded from its URL with Glide or picked from
 * bundled drawables by entry type. A click reports the option's type name, its current adapter
 * position and its title to OnTrackableItemSelection, and TrackableItemAdapter uses that position
 * in updateItems.
 */
package io.miralix.journal.ui.screens.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainTrackableOption
import io.miralix.journal.ui.actions.OnTrackableItemSelection
import io.miralix.journal.ui.screens.customviews.JournalEntryIcon

class TrackableOptionsViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val cardTrackerOption: CardView = itemView.findViewById(R.id.cardTrackerOption)
    private val imageTrackerOption: ImageView = itemView.findViewById(R.id.imageTrackerOption)
    private val textTrackerOption: TextView = itemView.findViewById(R.id.textTrackerOption)

    fun bind(
        domain: DomainTrackableOption,
        onTrackableItemSelection: OnTrackableItemSelection
    ) {
        textTrackerOption.text = domain.title
        // A null, empty or whitespace-only iconUrl falls back to a bundled drawable, and any other
        // string is handed to Glide.
        if (domain.iconUrl.isNullOrBlank()) {
            // Each listed type maps to its matching JournalEntryIcon, with POO using POOP. Any
            // type not listed here shows the NUTRITION icon.
            val drawableResId = when (domain.type) {
                DomainJournalEntryType.NUTRITION -> JournalEntryIcon.NUTRITION.icon
                DomainJournalEntryType.EXERCISE -> JournalEntryIcon.EXERCISE.icon
                DomainJournalEntryType.WEIGHT -> JournalEntryIcon.WEIGHT.icon
                DomainJournalEntryType.GROOMING -> JournalEntryIcon.GROOMING.icon
                DomainJournalEntryType.PEE -> JournalEntryIcon.PEE.icon
                DomainJournalEntryType.POO -> JournalEntryIcon.POOP.icon
                DomainJournalEntryType.MEDICATION -> JournalEntryIcon.MEDICATION.icon
                else -> JournalEntryIcon.NUTRITION.icon
            }
            imageTrackerOption.setImageResource(drawableResId)
        } else {
            Glide.with(itemView.context)
                .load(domain.iconUrl)
                .into(imageTrackerOption)
        }

        // Both branches set both the background and the text color, so a recycled card never keeps
        // the colors of the option it showed before.
        if (domain.isSelected) {
            cardTrackerOption.setBackgroundColor(
                ContextCompat
                    .getColor(
                        itemView.context,
                        R.color.primary_base
                    )
            )
            textTrackerOption.setTextColor(
                ContextCompat
                    .getColor(
                        itemView.context,
                        R.color.text_lightest
                    )
            )
        } else {
            cardTrackerOption.setBackgroundColor(
                ContextCompat
                    .getColor(
                        itemView.context,
                        R.color.background_light
                    )
            )
            textTrackerOption.setTextColor(
                ContextCompat
                    .getColor(
                        itemView.context,
                        R.color.text_dark
                    )
            )
        }

        // The listener is replaced on every bind and captures this option. adapterPosition is read
        // when the click happens, not at bind time, and it can be RecyclerView.NO_POSITION (-1)
        // while the row is being removed or is not yet laid out.
        cardTrackerOption.setOnClickListener {
            onTrackableItemSelection.onClickTrackableType(
                domain.type.name,
                adapterPosition,
                domain.title
            )
        }
    }
}
