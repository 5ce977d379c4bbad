/*
 * An ArrayAdapter of breed names whose filter replaces the visible list. getCount, getItem and
 * getView read breedsList instead of the superclass data, so whatever the filter publishes is what
 * the dropdown shows.
 */
package io.miralix.pet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

const val MIXED_BREED = "Mixed Breed"
const val UNKNOWN_BREED = "Unknown"

class PetBreedAdapter(context: Context, private val resourceId: Int, val breeds: List<String>) :
    ArrayAdapter<String>(context, resourceId, breeds) {

    /**
     * Starts as the full list passed in and is swapped for each filter result; breeds itself is
     * never changed.
     */
    private var breedsList = breeds

    override fun getCount() = breedsList.size

    override fun getItem(position: Int) = breedsList[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(context).inflate(resourceId, parent, false)) as TextView
        view.text = breedsList[position]
        return view
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return object: Filter() {
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // The cast holds because performFiltering below always sets values to a
                // List<String>.
                breedsList = filterResults.values as List<String>
                notifyDataSetChanged()
            }

            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val searchedText = charSequence?.toString()?.lowercase()
                return FilterResults().apply {
                    // "Mixed Breed" and "Unknown" always lead the results, then the breeds
                    // containing the text, compared in lower case. For example, "LAB" over
                    // ["Labrador", "Beagle"] gives [Mixed Breed, Unknown, Labrador], and an empty
                    // or null query gives only the two fixed entries.
                    values =
                        if (searchedText.isNullOrEmpty()) listOf(MIXED_BREED, UNKNOWN_BREED)
                        else listOf(MIXED_BREED, UNKNOWN_BREED) + breeds.filter { breed ->
                            breed
                                .lowercase()
                                .contains(searchedText)
                        }
                }
            }
        }
    }
}
