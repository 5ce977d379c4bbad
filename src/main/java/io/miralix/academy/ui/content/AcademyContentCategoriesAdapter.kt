/*
 * Shows academy categories as a row of chips and reports taps through
 * OnAcademyContentItemSelection with the position and category name. The list is fixed when the
 * adapter is built. Each bind styles a chip from its category's isSelected flag: selected chips
 * get the selected background and lightest text color, others the unselected background and base
 * text color. A tap restyles only the tapped chip, and the other chips keep their look until they
 * are bound again.
 */
package io.miralix.academy.ui.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.academy.domain.DomainAcademyCategory

internal class AcademyContentCategoriesAdapter(
    private val academyCategoryList: List<DomainAcademyCategory> = listOf(),
    private val onAcademyContentItemSelection: OnAcademyContentItemSelection,
) : RecyclerView.Adapter<AcademyContentCategoriesAdapter.ViewHolder>() {

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val buttonItemCategory: TextView = view.findViewById(R.id.buttonItemCategoryChip)
        fun bind(
            academyCategory: DomainAcademyCategory,
            listener: OnAcademyContentItemSelection
        ) {
            buttonItemCategory.text = academyCategory.categoryName
            // Both branches set the background and the text color, so a recycled chip never keeps
            // the previous category's styling.
            if (academyCategory.isSelected) {
                buttonItemCategory.background = AppCompatResources.getDrawable(
                    itemView.context, R.drawable.background_item_category_selected
                )
                buttonItemCategory.setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context, R.color.text_lightest
                    )
                )
            } else {
                buttonItemCategory.background = AppCompatResources.getDrawable(
                    itemView.context, R.drawable.background_item_category_unselected
                )
                buttonItemCategory.setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context, R.color.text_base
                    )
                )
            }

            buttonItemCategory.setOnClickListener {
                // This sets the view's own selected state, not the category's isSelected, so a
                // later rebind styles the chip from the list again.
                buttonItemCategory.isSelected = true
                buttonItemCategory.background = AppCompatResources.getDrawable(
                    itemView.context, R.drawable.background_item_category_selected
                )
                buttonItemCategory.setTextColor(
                    AppCompatResources.getColorStateList(
                        itemView.context, R.color.text_lightest
                    )
                )
                // adapterPosition is read when the tap happens, so it gives the holder's current
                // place in the adapter rather than the position at bind time.
                listener.onCategorySelection(adapterPosition, academyCategory.categoryName)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_academy_content_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(academyCategoryList[position], onAcademyContentItemSelection)
    }

    override fun getItemCount(): Int {
        // An adapter built with the default empty list shows no chips.
        return academyCategoryList.size
    }
}
