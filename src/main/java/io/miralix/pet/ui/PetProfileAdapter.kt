/*
 * A RecyclerView adapter over a fixed list of PetProfileEntity rows, each of type IMAGE or OPTION.
 * getItemViewType turns a row's type into a view-type constant, and onCreateViewHolder inflates
 * the matching holder for that constant. onBindViewHolder then casts both the holder and the
 * entity and passes them the selection callback. The list is fixed at construction, and there is
 * no method to replace it.
 */
package io.miralix.pet.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.pet.domain.DomainPetProfileImage
import io.miralix.pet.domain.DomainPetProfileOption

/**
 * These values only link getItemViewType to onCreateViewHolder, so they just need to stay
 * distinct.
 */
const val VIEW_TYPE_PET_PROFILE_IMAGE = 1
const val VIEW_TYPE_PET_PROFILE_OPTION = 2

class PetProfileAdapter(
    private val onPetProfileItemSelection: OnPetProfileItemSelection,
    private val petProfileListEntity: List<PetProfileEntity> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PET_PROFILE_IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_profile_image, parent, false)
                PetProfileImageViewHolder(view)
            }
            VIEW_TYPE_PET_PROFILE_OPTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_profile_option, parent, false)
                PetProfileOptionViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pet_profile_option, parent, false)
                PetProfileOptionViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts require IMAGE rows to be DomainPetProfileImage and OPTION rows to be
        // DomainPetProfileOption; any other subclass throws ClassCastException here.
        when (petProfileListEntity[position].type) {
            PetProfileType.IMAGE -> {
                (holder as PetProfileImageViewHolder).bind(
                    petProfileListEntity[position] as DomainPetProfileImage,
                    onPetProfileItemSelection
                )
            }
            PetProfileType.OPTION -> {
                (holder as PetProfileOptionViewHolder).bind(
                    petProfileListEntity[position] as DomainPetProfileOption,
                    onPetProfileItemSelection
                )
            }
        }
    }

    override fun getItemCount(): Int = petProfileListEntity.size

    override fun getItemViewType(position: Int): Int {
        return when (petProfileListEntity[position].type) {
            PetProfileType.IMAGE -> VIEW_TYPE_PET_PROFILE_IMAGE
            PetProfileType.OPTION -> VIEW_TYPE_PET_PROFILE_OPTION
        }
    }
}
