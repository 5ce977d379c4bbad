/*
 * Binds one pet profile option row. The icon, the title and the description all come from resource
 * ids held in a DomainPetProfileOption, and a tap anywhere on the row's container reports that
 * option's type through OnPetProfileItemSelection.
 */
package io.miralix.pet.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.pet.domain.DomainPetProfileOption

class PetProfileOptionViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val imagePetProfileOption:ImageView = itemView.findViewById(R.id.imagePetProfileOption)
    private val textPetProfileOptionTitle:TextView = itemView.findViewById(R.id.textPetProfileOptionTitle)
    private val textPetProfileOptionDescription:TextView = itemView.findViewById(R.id.textPetProfileOptionDescription)
    private val constraintPetProfileOptionContainer:ConstraintLayout = itemView.findViewById(R.id.constraintPetProfileOptionContainer)

    fun bind(domain: DomainPetProfileOption, onPetProfileItemSelection: OnPetProfileItemSelection){

        imagePetProfileOption.setImageDrawable(
            ContextCompat.getDrawable(itemView.context,domain.petProfileOptionDrawable)
        )

        // The title resource is a format string and petName fills its argument, so a resource such
        // as "%s's records" reads "Rex's records" for a pet named Rex.
        textPetProfileOptionTitle.text = itemView.context.resources.getString(
            domain.petProfileOptionTitle,
            domain.petName
        )

        // getText returns a CharSequence, so any styling in the description resource is kept.
        textPetProfileOptionDescription.text = itemView.context.getText(domain.petProfileOptionDescription)

        // The listener sits on the whole container, so a tap on the icon or on either text also
        // counts as choosing the option.
        constraintPetProfileOptionContainer.setOnClickListener {
            onPetProfileItemSelection.onPetProfileOptionClick(domain.optionType)
        }
    }
}
