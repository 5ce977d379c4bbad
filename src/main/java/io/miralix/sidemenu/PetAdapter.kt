/*
 * Shows the side menu's pet list, highlights the selected pet and reports taps through the
 * onSelectPet lambda. Assigning pets or selectedPet calls notifyDataSetChanged, so every visible
 * row is bound again. Each bind sets the name, the avatar or initial, the colour and the stroke in
 * both branches. Because of that, a recycled row never keeps another pet's look.
 */
package io.miralix.sidemenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.home.PetV2

import java.util.Locale

class PetAdapter(private val onSelectPet: (PetV2) -> Unit) :
    RecyclerView.Adapter<PetAdapter.ViewHolder>() {

    /**
     * A selected pet is matched by id, not by instance. Null highlights no row.
     */
    var selectedPet: PetV2? = null
        set(selectedPet) {
            field = selectedPet
            notifyDataSetChanged()
        }

    var pets: List<PetV2> = listOf()
        set(pets) {
            field = pets
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_pet_side_menu, viewGroup, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        vh.bind(pets[position], selectedPet, onSelectPet)
    }

    override fun getItemCount() = pets.size

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val textPetName = view.findViewById<TextView>(R.id.textPetName)
        private val avatarPet = view.findViewById<ImageView>(R.id.avatarPet)
        private val cardAvatarPet = view.findViewById<MaterialCardView>(R.id.cardAvatarPet)
        private val textViewPetInitial = view.findViewById<TextView>(R.id.textViewPetInitial)

        fun bind(
            pet: PetV2, selectedPet: PetV2?,
            onSelectPet: (PetV2) -> Unit
        ) {
            textPetName.text = pet.name
            if (pet.profile_picture_url.isNullOrEmpty()) {
                // The initial is the first character of the name after uppercasing, so "bella"
                // shows "B".
                textViewPetInitial.text = pet.name.uppercase(Locale.ROOT).first().toString()
                textViewPetInitial.visible()
                // Invisible rather than gone keeps the avatar's space, so the row keeps its size.
                avatarPet.invisible()
            } else {
                textViewPetInitial.gone()
                avatarPet.visible()
                // Disk and memory caching are both off, so every bind fetches the URL again. A new
                // picture stored at the same URL therefore shows up.
                Glide.with(view.context)
                    .load(pet.profile_picture_url)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(avatarPet)
            }
            // The selected row gets the primary colour and a stroke width of 10. The others get
            // the border colour and a width of 5.
            if (selectedPet?.id == pet.id) {
                textPetName.setTextColor(ContextCompat.getColor(view.context, R.color.primary_base))
                cardAvatarPet.strokeWidth = 10
            } else {
                textPetName.setTextColor(ContextCompat.getColor(view.context, R.color.border_dark))
                cardAvatarPet.strokeWidth = 5
            }
            // The listener is replaced on each bind, so it always passes the pet bound to this row
            // at that moment.
            view.setOnClickListener {
                onSelectPet(pet)
            }
        }
    }

}
