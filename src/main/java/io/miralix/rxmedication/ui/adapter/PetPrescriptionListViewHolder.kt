/*
 * Binds one outer list row that holds a nested RecyclerView of a pet's prescriptions. When the
 * entity has no items, the whole container is hidden. Otherwise the container and inner list are
 * shown, and a vertical LinearLayoutManager and a PetPrescriptionItemAdapter are set up, with the
 * selection callback passed through to every inner row.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.rxmedication.domain.PetPrescriptionListEntity

class PetPrescriptionListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val petPrescriptionsItemsContainer: ConstraintLayout =
        itemView.findViewById(R.id.constraintPetItemsPrescriptionsContainer)
    private val recyclerPetPrescriptions: RecyclerView =
        itemView.findViewById(R.id.recyclerPetPrescriptions)

    fun bind(
        petPrescriptionList: PetPrescriptionListEntity,
        onMedicationItemSelection: OnMedicationItemSelection
    ) {
        if (petPrescriptionList.petPrescriptionItems.isEmpty()) {
            gone(petPrescriptionsItemsContainer)
        } else {
            visible(petPrescriptionsItemsContainer)
            visible(recyclerPetPrescriptions)
            // A new layout manager and adapter are made on every bind, so a recycled outer row
            // shows only the current entity's items.
            recyclerPetPrescriptions.layoutManager =
                LinearLayoutManager(itemView.context)
            recyclerPetPrescriptions.adapter = PetPrescriptionItemAdapter(
                petPrescriptionList.petPrescriptionItems, onMedicationItemSelection
            )
        }
    }
}
