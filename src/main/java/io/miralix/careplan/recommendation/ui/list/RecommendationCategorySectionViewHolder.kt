/*
 * Binds a category header row: it hides the border only for the nutrition category and shows the
 * category's value as the label, or "General" when that value is empty.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.careplan.recommendation.domain.RecommendationCategoryHeader
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.common.gone
import io.miralix.common.visible

class RecommendationCategorySectionViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    private val textViewCategoryName: TextView = item.findViewById(R.id.textViewCategoryName)
    private val viewBorder: View = item.findViewById(R.id.viewBorder)

    fun bind(section: RecommendationCategoryHeader) {

        // Compares the raw value strings rather than the enum entries, so any category whose value
        // equals NUTRITION's value matches.
        if (section.trackableCategory.value == RecommendationTrackableCategory.NUTRITION.value) {
            gone(viewBorder)
        } else {
            visible(viewBorder)
        }

        textViewCategoryName.text = if (section.trackableCategory.value.isNotEmpty()) {
            section.trackableCategory.value
        } else {
            "General"
        }
    }
}
