/*
 * Shows a list of veterinary clinics in a RecyclerView and reports which clinic the user taps.
 * Assigning clinics refreshes every row. Each row inflates the clinic item layout, and bind fills
 * in the name, the street and a city line, then wires a tap on the row to the callback given to
 * the constructor.
 */
package io.miralix.medicalrecords.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic

class ClinicSearchAdapter(private val onClickClinic: (DomainVeterinaryClinic) -> Unit) : RecyclerView.Adapter<ClinicSearchAdapter.ViewHolder>() {

    var clinics: List<DomainVeterinaryClinic> = listOf()
        set(value) {
            field = value
            // Rebinds all rows, since the setter cannot tell which entries changed.
            this.notifyDataSetChanged()
        }
    class ViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        private val textClinicName = root.findViewById<TextView>(R.id.textClinicName)
        private val textClinicStreetAddress = root.findViewById<TextView>(R.id.textClinicStreetAddress)
        private val textClinicAddress = root.findViewById<TextView>(R.id.textClinicAddress)

        fun bind(
            clinic: DomainVeterinaryClinic,
            onClickClinic: (DomainVeterinaryClinic) -> Unit
        ) {
            textClinicName.text = clinic.name
            textClinicStreetAddress.text = clinic.streetAddress
            // Null parts become empty strings, so city Austin, state null and zip 78701 shows
            // "Austin,  78701".
            textClinicAddress.text = "${clinic.city.orEmpty()}, ${clinic.state.orEmpty()} ${clinic.zip.orEmpty()}"
            // Set again on every bind so that a recycled row reports the clinic it now shows.
            root.setOnClickListener { onClickClinic(clinic) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.medical_records_clinic_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(clinics[position], onClickClinic)
    }

    override fun getItemCount() = clinics.size
}
