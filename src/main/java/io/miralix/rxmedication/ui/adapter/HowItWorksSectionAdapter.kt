/*
 * Shows a fixed list of how-it-works steps in a RecyclerView, inflating item_how_it_works for each
 * row and handing the step at that position to HowItWorksSectionViewHolder.bind.
 */
package io.miralix.rxmedication.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.rxmedication.domain.DomainHowItWorksStep

class HowItWorksSectionAdapter(
    private val howItWorksItemList: List<DomainHowItWorksStep> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_how_it_works, parent, false)
        return HowItWorksSectionViewHolder(view)

    }

    /**
     * The cast holds because onCreateViewHolder only ever creates HowItWorksSectionViewHolder, as
     * there is a single view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val domainHowItWorksStep = howItWorksItemList[position]
        (holder as HowItWorksSectionViewHolder).bind(domainHowItWorksStep)
    }

    override fun getItemCount(): Int {
        return howItWorksItemList.size
    }

}
