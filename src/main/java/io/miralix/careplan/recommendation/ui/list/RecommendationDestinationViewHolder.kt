/*
 * Binds a Destination into the expandable recommendation card: it marks the card expandable and
 * sets the header and the destination layout. It then passes the description and, when present,
 * the media URL to the explore view inside that layout.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.careplan.recommendation.domain.Destination
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardExploreView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView

class RecommendationDestinationViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    private val cardDestination: RecommendationCardView = item.findViewById(R.id.cardRecommendation)
    fun bind(
            destination: Destination,
            clickListener: RecommendationItemAdapter.OnRecommendationItemClick
    ) {
        cardDestination.apply {
            setIsExpandable(true)
            setHeaderText(destination.title)
            setExpandedViewLayout(R.layout.view_careplan_recommendation_destination)

            val expandedViewDestination: View? = getExpandedView()
            bindDestination(expandedViewDestination, destination, clickListener)
        }
    }

    private fun bindDestination(
        destinationView: View?,
        destination: Destination,
        clickListener: RecommendationItemAdapter.OnRecommendationItemClick
    ) {
        // A card with no expanded view, or a layout without the explore view, is left showing only
        // its header.
        if (destinationView == null) return

        // Bind views
        val recommendationDestinationView: RecommendationCardExploreView? =
            destinationView.findViewById(R.id.recommendationDestination)
        cardDestination.getCollapsedView()
        // Set data
        recommendationDestinationView?.setText(destination.description)
        // A null mediaUrl skips setImageSource, so the explore view keeps whatever image it
        // already has.
        destination.mediaUrl?.let { recommendationDestinationView?.setImageSource(it) }
    }

}
