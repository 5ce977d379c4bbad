/*
 * Shows a list of veterinary clinics, each with a name, a street, a combined city/state/zip line
 * and a checkbox, and reports checkbox clicks through the constructor callback. The caller
 * replaces the whole list by assigning clinics, which triggers a full rebind. The adapter never
 * changes a clinic's checked flag itself.
 */
package io.miralix.medicalrecords.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic

class SelectedClinicAdapter(private val onCheckClinic: (DomainVeterinaryClinic) -> Unit) : RecyclerView.Adapter<SelectedClinicAdapter.ViewHolder>() {

    var clinics: List<DomainVeterinaryClinic> = listOf()
        set(value) {
            field = value
            // Every assignment redraws all rows with no diffing, so a clinic changed in place
            // shows only after the list is assigned again.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.medical_records_selected_clinic_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(clinics[position], onCheckClinic)
    }

    override fun getItemCount(): Int {
        return clinics.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val root: View
        private val textClinicName: TextView
        private val textClinicStreetAddress: TextView
        private val textClinicAddress: TextView
        private val checkBox: CheckBox

        init {
            root = view
            textClinicName = view.findViewById<TextView>(R.id.textClinicName)
            textClinicStreetAddress = view.findViewById<TextView>(R.id.textClinicStreetAddress)
            textClinicAddress = view.findViewById<TextView>(R.id.textClinicAddress)
            checkBox = view.findViewById<CheckBox>(R.id.checkBox)
        }

        fun bind(clinic: DomainVeterinaryClinic, onCheckClinic: (DomainVeterinaryClinic) -> Unit) {
            textClinicName.text = clinic.name
            textClinicStreetAddress.text = clinic.streetAddress
            // Null parts become empty strings while the separators stay; for example, city
            // Springfield, a null state and zip 12345 give "Springfield,  12345".
            textClinicAddress.text = "${clinic.city.orEmpty()}, ${clinic.state.orEmpty()} ${clinic.zip.orEmpty()}"

            checkBox.isChecked = clinic.checked
            // The listener is replaced on each bind, so a recycled holder reports the clinic it
            // currently shows. A click toggles the box on screen, but the adapter leaves
            // clinic.checked as it was.
            checkBox.setOnClickListener {
                onCheckClinic.invoke(clinic)
            }
        }
    }
}
