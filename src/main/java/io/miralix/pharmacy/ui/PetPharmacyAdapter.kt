/*
 * Shows the pharmacy pet picker as a RecyclerView of pet avatars plus an add-pet entry.
 * getItemViewType maps each PetV2 to PET and every other item to ADD_PET, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder back by the same test, so
 * the two checks must agree. Assigning pets replaces the whole list and redraws every row. Taps
 * play a pop animation on the avatar and report either the pet or an add request to the listener.
 */
package io.miralix.pharmacy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.miralix.R
import io.miralix.home.AddPet
import io.miralix.home.Pet
import io.miralix.home.PetV2
import io.miralix.utils.popAnimation

/**
 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
 */
const val PET = 1
const val ADD_PET = 2

class PetPharmacyAdapter(private val onPharmacyPetSelectedListener: OnPharmacyPetSelectedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment, even of an equal list, redraws every row.
     */
    var pets = listOf<Pet>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == PET) {
            val itemView: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pharmacy_pet, parent, false)
            PetViewHolder(itemView)
        } else {
            val itemView: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pharmacy_add_pet, parent, false)
            AddPetViewHolder(itemView)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pet = pets[position]
        // Every item that is not a PetV2 must be an AddPet, or the cast throws ClassCastException.
        if (pet is PetV2) (holder as PetViewHolder).bind(pet, onPharmacyPetSelectedListener)
        else (holder as AddPetViewHolder).bind(pet as AddPet, onPharmacyPetSelectedListener)
    }

    override fun getItemCount(): Int = pets.size

    override fun getItemViewType(position: Int): Int = when (pets[position]) {
        is PetV2 -> PET
        else -> ADD_PET
    }

    class PetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both holders look up the same view ids, so both layouts must define them.
         */
        private val textName: TextView = itemView.findViewById(R.id.textPetProfileOptionDescription)
        private val imagePet: ImageView = itemView.findViewById(R.id.imageRecommendationArticleLink)
        private val parent: ConstraintLayout = itemView.findViewById(R.id.petAvatar)

        fun bind(pet: PetV2, onPharmacyPetSelectedListener: OnPharmacyPetSelectedListener) {
            textName.text = pet.name

            Glide.with(itemView.context)
                .load(pet.profile_picture_url ?: pet.getPetSpeciesIcon(true))
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true))
                .into(imagePet)

            // The click sits on the avatar container, not on the whole row.
            parent.setOnClickListener {
                imagePet.popAnimation().start()
                onPharmacyPetSelectedListener.onPetSelected(pet)
            }
        }
    }

    class AddPetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textName: TextView = itemView.findViewById(R.id.textPetProfileOptionDescription)
        private val imagePet: ImageView = itemView.findViewById(R.id.imageRecommendationArticleLink)
        private val parent: ConstraintLayout = itemView.findViewById(R.id.petAvatar)

        fun bind(pet: AddPet, onPharmacyPetSelectedListener: OnPharmacyPetSelectedListener) {
            // The label and icon are fixed, whatever AddPet is bound.
            textName.text = "Add Pet"

            Glide.with(itemView.context)
                .load(R.drawable.ic_action_update_pet)
                .apply(RequestOptions.circleCropTransform())
                .into(imagePet)

            parent.setOnClickListener {
                imagePet.popAnimation().start()
                onPharmacyPetSelectedListener.onAddPet()
            }
        }
    }
}
