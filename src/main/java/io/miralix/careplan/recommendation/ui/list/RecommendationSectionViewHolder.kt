/*
 * Renders a section header row in the recommendations list: a due-on label, a pluralised count,
 * and a background, icon and text colors chosen by the RecommendationDueOn value. All four child
 * views are looked up once in the constructor and restyled on each bind, so a recycled holder can
 * move between sections.
 */
package io.miralix.careplan.recommendation.ui.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.careplan.recommendation.domain.RecommendationDueOn
import io.miralix.careplan.recommendation.domain.RecommendationSectionHeader

class RecommendationSectionViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    private val clSectionContainer: ConstraintLayout = item.findViewById(R.id.clRecommendationSectionContainer)
    private val imageSectionHeader: ImageView = item.findViewById(R.id.imageRecommendationSection)
    private val textSectionHeader: TextView = item.findViewById(R.id.textRecommendationSectionHeader)
    private val textSectionCount: TextView = item.findViewById(R.id.textRecommendationSectionCount)

    fun bind(section: RecommendationSectionHeader) {
        // Shows the enum's value property, not its constant name.
        textSectionHeader.text = section.dueOnName.value

        // Built in code with a plural rule: a count of 1 gives "1 RECOMMENDATION", while 0 or 3
        // give "0 RECOMMENDATIONS" and "3 RECOMMENDATIONS".
        textSectionCount.text =
            if (section.count == 1) "1 RECOMMENDATION" else "${section.count} RECOMMENDATIONS"

        // Style based on section
        when (section.dueOnName) {
            // TODAY, TOMORROW and UPCOMING differ only in background color and icon, and all use
            // white text. Any value outside these four cases falls to the else branch, which
            // changes nothing and so keeps the styling from this holder's previous bind.
            RecommendationDueOn.TODAY -> {
                clSectionContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.accent_rubine))
                imageSectionHeader.setImageResource(R.drawable.ic_recommendation_today)
                textSectionHeader.setTextColor(Color.WHITE)
                textSectionCount.setTextColor(Color.WHITE)
            }
            RecommendationDueOn.TOMORROW -> {
                clSectionContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.accent_forest))
                imageSectionHeader.setImageResource(R.drawable.ic_recommendation_tomorrow)
                textSectionHeader.setTextColor(Color.WHITE)
                textSectionCount.setTextColor(Color.WHITE)
            }
            RecommendationDueOn.UPCOMING -> {
                clSectionContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.background_dark))
                imageSectionHeader.setImageResource(R.drawable.ic_recommendation_upcoming)
                textSectionHeader.setTextColor(Color.WHITE)
                textSectionCount.setTextColor(Color.WHITE)
            }
            // INACTIVE is the only case whose text colors come from a color resource, resolved
            // through ContextCompat with the item view's context, instead of the white constant.
            RecommendationDueOn.INACTIVE -> {
                clSectionContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.background_accent2))
                imageSectionHeader.setImageResource(R.drawable.ic_recommendation_inactive)
                textSectionHeader.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_base))
                textSectionCount.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_base))
            }
            else -> Unit
        }
    }
}
