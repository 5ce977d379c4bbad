/*
 * Shows the pets in the switcher and reports taps to an OnPetSwitcherClickListener after playing a
 * click bounce. Assigning pets or selectedPet calls notifyDataSetChanged, which binds every row
 * again. onCreateViewHolder always builds a PetViewHolder from one layout, which makes the cast in
 * onBindViewHolder hold. getItemViewType returns VIEW_PET_ADD at every position, and
 * onCreateViewHolder never reads the type it receives.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.common.visible
import io.miralix.home.PetV2

class PetSwitcherAdapter(private val onPetSwitcherClickListener: OnPetSwitcherClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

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

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_pet_switcher, viewGroup, false)

        return PetViewHolder(itemView)
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        (vh as PetViewHolder).bind(
            pets[position],
            selectedPet,
            onPetSwitcherClickListener
        )
    }

    override fun getItemCount() = pets.size


    /**
     * Every position reports the same type, 2, so all rows share one pool of recycled views.
     */
    override fun getItemViewType(pos: Int): Int {
        return VIEW_PET_ADD
    }

    class PetViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val root = view
        private val textPetName = view.findViewById<TextView>(R.id.textPetSwitcherName)
        private val avatarPet = view.findViewById<ImageView>(R.id.imagePetSwitcherAvatar)
        private val initialPet = view.findViewById<TextView>(R.id.textPetSwitcherInitial)
        /**
         * This reads the layout's original colour list when the holder is created, before any bind
         * changes it. Unselected rows get exactly that colour back.
         */
        private val defaultNameColors = textPetName.textColors

        fun bind(
            pet: PetV2, selectedPet: PetV2?,
            onPetSwitcherClickListener: OnPetSwitcherClickListener,
        ) {


            root.setOnClickListener {
                // The bounce is started before the callback is called.
                root.setClickBounce()
                onPetSwitcherClickListener.onPetSwitchSelected(pet)
            }

            textPetName.text = pet.name
            // isNullOrBlank means a URL made only of spaces still shows the initial.
            if (pet.profile_picture_url.isNullOrBlank()) {
                initialPet.visible()
                avatarPet.gone()
                // The initial is not uppercased, so "bella" shows "b".
                initialPet.text = pet.name.first().toString()
            } else {
                // The image cross-fades in, and caching is off, so each bind loads the URL again.
                Glide.with(root.context)
                    .load(pet.profile_picture_url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(
                        RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(avatarPet)

                initialPet.gone()
                avatarPet.visible()
            }


            // Selection is matched by id and changes only the name colour. No stroke is set here.
            if (selectedPet?.id == pet.id) {
                textPetName.setTextColor(ContextCompat.getColor(root.context, R.color.primary_base))

            } else {
                textPetName.setTextColor(defaultNameColors)
            }
        }
    }

}
