/*
 * Renders a mixed list of pet medication entries in one RecyclerView and picks a layout for each
 * entry from its runtime type. getItemViewType maps each entry to one of the three view type
 * constants, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * checks the entry type again and casts the holder to bind it. The two listeners are passed to the
 * header and prescription list holders on each bind, while recent orders get no listener. The list
 * is fixed at construction and never changed here.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.rxmedication.domain.DomainPetMedicationHeaderSection
import io.miralix.rxmedication.domain.PetMedicationEntity
import io.miralix.rxmedication.domain.PetPrescriptionListEntity
import io.miralix.rxmedication.domain.RecentRxOrderListEntity

/**
 * These are the view type ids returned by getItemViewType and read back by onCreateViewHolder;
 * entries of any other type also map to 1.
 */
const val VIEW_TYPE_PET_PRESCRIPTION_HEADER_SECTION = 1
const val VIEW_TYPE_PET_PRESCRIPTIONS_LIST = 2
const val VIEW_TYPE_RECENT_RX_ORDERS_LIST = 3

/**
 * petPrescriptionListEntity defaults to an empty list, which gives zero rows.
 */
class PetMedicationAdapter(
    private val onMedicationItemSelection: OnMedicationItemSelection,
    private val onHeaderItemSelection: OnHeaderItemSelection,
    private val petPrescriptionListEntity: List<PetMedicationEntity> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PET_PRESCRIPTION_HEADER_SECTION -> {
                PetMedicationHeaderSectionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_pet_medication_header_section, parent, false)
                )
            }
            VIEW_TYPE_PET_PRESCRIPTIONS_LIST -> {
                PetPrescriptionListViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_pet_prescriptions_container, parent, false)
                )
            }
            VIEW_TYPE_RECENT_RX_ORDERS_LIST -> {
                RecentRxOrderListViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_recent_rx_orders_container, parent, false)
                )
            }
            else -> {
                // Unknown view types fall back to a header holder, matching the else branch of
                // getItemViewType.
                PetMedicationHeaderSectionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_pet_medication_header_section, parent, false)
                )
            }
        }
    }

    /**
     * Each branch's cast relies on getItemViewType having chosen the holder for this same entry.
     * An entry of none of the three types gets a header holder, but no branch binds it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            petPrescriptionListEntity[position] is DomainPetMedicationHeaderSection -> {
                (holder as PetMedicationHeaderSectionViewHolder).bind(
                    petPrescriptionListEntity[position] as DomainPetMedicationHeaderSection,
                    onHeaderItemSelection
                )
            }
            petPrescriptionListEntity[position] is PetPrescriptionListEntity -> {
                (holder as PetPrescriptionListViewHolder).bind(
                    petPrescriptionListEntity[position] as PetPrescriptionListEntity,
                    onMedicationItemSelection
                )
            }
            petPrescriptionListEntity[position] is RecentRxOrderListEntity -> {
                (holder as RecentRxOrderListViewHolder).bind(
                    petPrescriptionListEntity[position] as RecentRxOrderListEntity
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return petPrescriptionListEntity.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (petPrescriptionListEntity[position]) {
            is DomainPetMedicationHeaderSection -> VIEW_TYPE_PET_PRESCRIPTION_HEADER_SECTION
            is PetPrescriptionListEntity -> VIEW_TYPE_PET_PRESCRIPTIONS_LIST
            is RecentRxOrderListEntity -> VIEW_TYPE_RECENT_RX_ORDERS_LIST
            else -> VIEW_TYPE_PET_PRESCRIPTION_HEADER_SECTION
        }
    }

}
