/*
 * Shows wellness plan categories as chips in a RecyclerView, diffed by CategoryDiffCallback
 * through ListAdapter. Each chip shows the value of its item's first category and is styled as
 * selected or unselected from isSelected. On tap it hands the listener the bound position, the
 * item's whole category list and that first value. Selection changes reach the screen only through
 * a new submitList call.
 */
package io.miralix.wellnessplan.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.wellnessplan.domain.WellnessPlanCategory

/**
 * Adapter for handling a list of wellness plan categories and reporting user selections to a listener
 */
class WellnessPlanCategoryAdapter(
    private val onWellnessPlanCategorySelection: onWellnessPlanCategorySelection
) : ListAdapter<WellnessPlanCategory, WellnessPlanCategoryAdapter.CategoryViewHolder>(
    CategoryDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_academy_content_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onWellnessPlanCategorySelection, position)
    }

    /**
     * Copies every item into a new list because ListAdapter ignores a resubmitted list instance
     * and isSelected is mutable. Flipping a flag on shared objects would leave old and new equal
     * in areContentsTheSame, so the chip would not rebind. A null list becomes an empty one.
     */
    override fun submitList(list: List<WellnessPlanCategory>?) {
        val copyList = mutableListOf<WellnessPlanCategory>()
        list?.forEach {
            copyList.add(WellnessPlanCategory(category = it.category, isSelected = it.isSelected))
        }
        super.submitList(copyList)
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val buttonItemCategory: TextView = view.findViewById(R.id.buttonItemCategoryChip)

        fun bind(
            item: WellnessPlanCategory,
            listener: onWellnessPlanCategorySelection,
            position: Int
        ) {
            // Assumes a non-empty category list; first() throws otherwise.
            buttonItemCategory.text = item.category.first().value
            // Both branches set the background and text color because recycled holders keep the
            // previous item's styling.
            if (item.isSelected) {
                buttonItemCategory.background = AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.background_item_category_selected
                )
                buttonItemCategory.setTextColor(
                    AppCompatResources.getColorStateList(itemView.context, R.color.text_lightest)
                )
            } else {
                buttonItemCategory.background = AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.background_item_category_unselected
                )
                buttonItemCategory.setTextColor(
                    AppCompatResources.getColorStateList(itemView.context, R.color.text_base)
                )
            }
            buttonItemCategory.setOnClickListener {
                listener.onCategorySelection(
                    position = position,
                    categories = item.category,
                    categoryName = item.category.first().value
                )
            }
        }
    }

    class CategoryDiffCallback : DiffUtil.ItemCallback<WellnessPlanCategory>() {
        override fun areItemsTheSame(
            oldItem: WellnessPlanCategory,
            newItem: WellnessPlanCategory
        ): Boolean {
            // Identity uses the first category's name, while the chip text uses its value.
            return oldItem.category.first().name == newItem.category.first().name
        }

        override fun areContentsTheSame(
            oldItem: WellnessPlanCategory,
            newItem: WellnessPlanCategory
        ): Boolean {
            // Only isSelected is compared, so a changed label under the same name does not rebind.
            return oldItem.isSelected == newItem.isSelected
        }
    }
}
