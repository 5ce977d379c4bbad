/*
 * Drop-down adapter that shows one medication name per row. The rows come from its own suggestion
 * list, which setData replaces.
 */
package io.miralix.journal.ui.screens.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import io.miralix.rxmedication.domain.DomainMedicationSuggestion

class MedicationSuggestionAdapter(
    context: Context,
    private val resourceId: Int,
    suggestions: List<DomainMedicationSuggestion> = emptyList()
) : ArrayAdapter<DomainMedicationSuggestion>(context, resourceId, suggestions) {

    /**
     * getCount, getItem and getView all read this field. setData replaces it, while ArrayAdapter's
     * internal list keeps the list from the constructor.
     */
    private var medicationSuggestions: List<DomainMedicationSuggestion> = suggestions

    fun setData(medicationSuggestions: List<DomainMedicationSuggestion>) {
        this.medicationSuggestions = medicationSuggestions
        notifyDataSetChanged()
    }

    override fun getCount(): Int = medicationSuggestions.size

    /**
     * Indexing the list throws for a position out of range instead of returning null.
     */
    override fun getItem(position: Int): DomainMedicationSuggestion? = medicationSuggestions[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The resourceId layout root must be a TextView, because the next line casts the view to
        // one.
        val view = convertView ?: LayoutInflater.from(context).inflate(resourceId, parent, false)
        (view as TextView).text = medicationSuggestions[position].medicationName
        return view
    }
}
