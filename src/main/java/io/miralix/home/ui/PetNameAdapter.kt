/*
 * Shows pets by name in a RecyclerView and reports taps on real pets to the given listener. Each
 * row inflates the pet item layout. Binding checks the runtime type of each entry. PetV2 rows show
 * a divider and are clickable. An AddPet row shows its name with no divider and no click action.
 */
package io.miralix.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.home.AddPet
import io.miralix.home.Pet
import io.miralix.home.PetV2

class PetNameAdapter(
    var pets: List<Pet>,
    private val onPetSelectedListener: OnPetSelectedListener
) : RecyclerView.Adapter<PetNameAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view
        val textPetName: TextView = view.findViewById(R.id.textPetName)
        val divider: View = view.findViewById(R.id.divider)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_pet, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Entries of other Pet types are not bound here.
        if (pets[position] is PetV2) {
            val pet = pets[position] as PetV2
            viewHolder.textPetName.text = pet.name

            viewHolder.divider.visible()

            viewHolder.root.setOnClickListener {
                onPetSelectedListener.onPetSelected(pet)
            }
        } else if (pets[position] is AddPet) {
            val pet = pets[position] as AddPet
            viewHolder.textPetName.text = pet.name
            viewHolder.divider.invisible()
            // Clearing the listener stops a recycled holder from still reporting a previous pet's
            // selection.
            viewHolder.root.setOnClickListener(null)
        }
    }

    override fun getItemCount() = pets.size
}
