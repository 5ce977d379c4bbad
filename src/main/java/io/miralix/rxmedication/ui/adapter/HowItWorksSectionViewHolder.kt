/*
 * Binds one DomainHowItWorksStep to an item view: three text views get strings looked up from
 * resource ids held in the step, and the image is loaded from a URL with Glide.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.rxmedication.domain.DomainHowItWorksStep

class HowItWorksSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is looked up once per holder and reused on every later bind.
     */
    private val imageStep: ImageView = itemView.findViewById(R.id.imageStep)
    private val textStep: TextView = itemView.findViewById(R.id.textStep)
    private val textTitleStep: TextView = itemView.findViewById(R.id.textTitleStep)
    private val textDescriptionStep: TextView = itemView.findViewById(R.id.textDescriptionStep)

    fun bind(domain: DomainHowItWorksStep) {
        textStep.text = textStep.context.getString(domain.step)
        textTitleStep.text = textTitleStep.context.getString(domain.title)
        textDescriptionStep.text = textDescriptionStep.context.getString(domain.description)
        // Glide loads the image asynchronously and center-crops it to the view's bounds.
        Glide.with(imageStep.context)
            .load(domain.imageUrl)
            .centerCrop()
            .into(imageStep)
    }

}
