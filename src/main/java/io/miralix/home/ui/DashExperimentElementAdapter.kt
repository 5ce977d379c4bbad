/*
 * Shows each element of a dashboard experiment as a row with an icon and a description. Each bind
 * resolves the element's icon name to a drawable resource id in the app's own package and passes
 * that id to Glide, which loads it into the row's image view.
 */
package io.miralix.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.home.domain.DomainDashboardExperimentElement

class DashExperimentElementAdapter(
    private var elements: List<DomainDashboardExperimentElement>,
    private val onPetSelectedListener: OnPetSelectedListener
) : RecyclerView.Adapter<DashExperimentElementAdapter.ViewHolder>() {

    /**
     * Both views are looked up once when the holder is created, so each bind only sets their
     * contents.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Find your views in the layout item_dash_experiment_element.xml
        val imageViewIcon: ImageView = itemView.findViewById(R.id.imageViewIcon)
        val textViewDescription: TextView = itemView.findViewById(R.id.textViewDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_dash_experiment_element, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = elements[position]
        // Set icon: Using Glide to load drawable by name
        val iconResId = holder.itemView.context.resources.getIdentifier(
            element.getIconName(), "drawable", holder.itemView.context.packageName
        )
        // If no drawable has the icon name, getIdentifier returns 0, and that 0 is the id Glide
        // receives.
        Glide.with(holder.itemView.context)
            .load(iconResId)
            .into(holder.imageViewIcon)

        holder.textViewDescription.text = element.description
    }

    override fun getItemCount(): Int = elements.size

}
