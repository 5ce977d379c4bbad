/*
 * Holds a congratulations row whose bind sets nothing, so the row always shows its layout as
 * inflated.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import io.miralix.careplan.recommendation.domain.RecommendationSectionCongrats

class RecommendationCongratsViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    fun bind(section: RecommendationSectionCongrats) {}
}
