/*
 * Adapts a list of DomainPrescribingState values to TextView rows and filters them by
 * case-insensitive substring match on each state's preview text. The constructor list stays fixed
 * as the source for every filter pass. A separate working list backs getCount, getItem and
 * getView, and publishResults swaps that list before notifying observers.
 */
package io.miralix.pharmacy.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import io.miralix.pharmacy.domain.DomainPrescribingState

class PrescribingStatesAdapter(
    context: Context,
    private val resourceId: Int,
    val states: List<DomainPrescribingState>
) : ArrayAdapter<DomainPrescribingState>(context, resourceId, states) {

    /**
     * Working list shown by the adapter. It starts as the full list and is replaced by each
     * published filter result.
     */
    private var prescribingSates = states

    override fun getCount(): Int {
        return prescribingSates.size
    }

    override fun getItem(position: Int): DomainPrescribingState {
        return prescribingSates[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(resourceId, parent, false)
        }
        // The root of the resourceId layout must be a TextView, or this cast throws.
        view as TextView
        view.text = prescribingSates[position].toPreview()
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint becomes the empty query, which every preview contains, so
                // clearing the text shows all states again.
                val query =  constraint?.toString()?.lowercase()?: ""

                val results = FilterResults()
                // Always filter from the full list so that shortening the query restores entries
                val filteredStates = states.filter {
                    it.toPreview().lowercase().contains(query)
                }
                results.values = filteredStates
                return results
            }
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                prescribingSates = results.values as List<DomainPrescribingState>
                notifyDataSetChanged()
            }
        }
    }
}
