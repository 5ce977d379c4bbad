/*
 * Lists veterinary clinics by name, one TextView per row. Count, items and views are all read from
 * clinicSuggestions, which setData replaces before asking attached views to redraw.
 */
package io.miralix.pharmacy.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import io.miralix.medicalrecords.domain.DomainVeterinaryClinic

class ClinicSuggestionAdapter(
    context: Context,
    private val resourceId: Int,
    suggestions: List<DomainVeterinaryClinic> = emptyList()
) : ArrayAdapter<DomainVeterinaryClinic>(context, resourceId, suggestions) {

    /**
     * Starts as the constructor list; setData swaps it without touching ArrayAdapter's own stored
     * items.
     */
    private var clinicSuggestions: List<DomainVeterinaryClinic> = suggestions

    fun setData(clinicSuggestions: List<DomainVeterinaryClinic>) {
        this.clinicSuggestions = clinicSuggestions
        notifyDataSetChanged()
    }

    override fun getCount(): Int = clinicSuggestions.count()

    override fun getItem(position: Int): DomainVeterinaryClinic =
        clinicSuggestions[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given; the resource's root view must be a TextView or the cast
        // throws.
        val view = (convertView
            ?: LayoutInflater.from(context).inflate(resourceId, parent, false)) as TextView

        view.text = clinicSuggestions[position].name

        return view
    }
}
