/*
 * Binds a Schedule recommendation into the same expandable card used by product rows, with a
 * schedule-specific expanded layout. bind sets the header and the layout, and then bindSchedule
 * fills the explore view inside the expanded content. It sets the description text and, when the
 * schedule has one, an image from mediaUrl.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.careplan.recommendation.domain.Schedule
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardExploreView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter.OnRecommendationItemClick

class RecommendationScheduleViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    private val cardSchedule: RecommendationCardView = item.findViewById(R.id.cardRecommendation)

    fun bind(schedule: Schedule, clickListener: OnRecommendationItemClick) {
        cardSchedule.run {
            setIsExpandable(true)
            setHeaderText(schedule.title)
            setExpandedViewLayout(R.layout.view_careplan_recommendation_schedule_video_chat_collapsed)
            // A null expanded view makes bindSchedule return without touching any child.
            bindSchedule(cardSchedule.getExpandedView(), schedule, clickListener)
        }
    }

    private fun bindSchedule(view: View?, schedule: Schedule, clickListener: OnRecommendationItemClick) {
        if (view == null) return

        view.run {
            // Find views
            val recommendationCardScheduleVideoChat: RecommendationCardExploreView? = findViewById(R.id.recommendationCardScheduleVideoChat)

            recommendationCardScheduleVideoChat?.setText(schedule.description)

            // Copied to a local so the null check smart-casts it. When it is null, setImageSource
            // is not called and the view keeps its current image.
            val mediaUrl = schedule.mediaUrl
            if (mediaUrl != null) {
                recommendationCardScheduleVideoChat?.setImageSource(mediaUrl)
            }
        }
    }
}
