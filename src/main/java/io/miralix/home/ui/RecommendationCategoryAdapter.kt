/*
 * Shows recommendation categories as icon-and-label rows and passes taps on a category's icon to a
 * listener the caller supplies. Each row inflates the category header item layout. Binding takes
 * the icon from the category together with the item's type, and the label from the category's
 * value.
 */
package io.miralix.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView

import io.miralix.R
import io.miralix.careplan.recommendation.ui.RecommendationUiExtensions.getIcon
import io.miralix.common.setClickBounce
import io.miralix.home.domain.DomainRecommendationCategoryItem

class RecommendationCategoryAdapter(
    private val categories: List<DomainRecommendationCategoryItem>,
    private val clickListener: OnRecommendationCategoryItemClickListener
) : RecyclerView.Adapter<RecommendationCategoryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconRecommendationCategory: ShapeableImageView = itemView.findViewById(R.id.imageRecommendationCategoryItem)
        private val textRecommendationCategory: TextView = itemView.findViewById(R.id.textRecommendationCategoryItem)

        fun bind(
            categoryItem: DomainRecommendationCategoryItem,
            clickListener: OnRecommendationCategoryItemClickListener
        ) {
            // The icon depends on both the category and the type, so one category can show
            // different icons.
            iconRecommendationCategory.setImageResource(
                categoryItem.category.getIcon(categoryItem.type)
            )
            iconRecommendationCategory.setClickBounce()
            // Only the icon reacts to taps, and the label has no listener. The listener is set
            // again on every bind, so a recycled row reports its current item.
            iconRecommendationCategory.setOnClickListener {
                clickListener.onRecommendationCategoryClick(categoryItem)
            }
            textRecommendationCategory.text = categoryItem.category.value
        }
    }

    /**
     * The owner implements this callback to react to a chosen category. The adapter passes it the
     * whole item, not just the category.
     */
    interface OnRecommendationCategoryItemClickListener {
        fun onRecommendationCategoryClick(categoryItem: DomainRecommendationCategoryItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recommendation_header_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categories[position], clickListener)
    }

    override fun getItemCount() = categories.size
}
