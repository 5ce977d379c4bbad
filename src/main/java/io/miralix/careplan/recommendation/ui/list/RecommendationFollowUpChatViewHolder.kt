/*
 * Shows a FollowUpChat recommendation as an expandable card. bind sets the card's header and its
 * expanded layout, then bindFollowUpChat looks up that layout's views inside the card and fills in
 * the description, the chat button, the optional tracker and the topic label. The expanded layout
 * is set before bindFollowUpChat runs, because the lookups search the card for the views that
 * layout supplies.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.careplan.recommendation.domain.FollowUpChat
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardExploreView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationTrackerView
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.tracker.domain.TrackerStatus

class RecommendationFollowUpChatViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    /**
     * Looked up once per holder; the same card is rebound each time RecyclerView recycles this
     * holder for another item.
     */
    private val cardFollowUpChat: RecommendationCardView = item.findViewById(R.id.cardRecommendation)

    fun bind(followUpChat: FollowUpChat, clickListener: RecommendationItemAdapter.OnRecommendationItemClick) {
        cardFollowUpChat.apply {
            setIsExpandable(true)
            setHeaderText(followUpChat.title)
            setExpandedViewLayout(R.layout.view_careplan_recommendation_followup_chat_reminder)
        }
        bindFollowUpChat(cardFollowUpChat, followUpChat, clickListener)
    }

    private fun bindFollowUpChat(
        view: View?,
        followUpChat: FollowUpChat,
        clickListener: RecommendationItemAdapter.OnRecommendationItemClick
    ) {

        // Nothing is bound for a null view; bind always passes the non-null card field.
        if (view == null) {
            return
        }
        val recommendationText =
            view.findViewById<RecommendationCardExploreView>(R.id.recommendationFollowUpChatReminder)
        val chatBtn = view.findViewById<LinearLayout>(R.id.expandedRecommendationBodyChatButton)
        val chatContext = view.findViewById<TextView>(R.id.textViewChatNow)
        val trackersView = view.findViewById<RecommendationTrackerView>(R.id.trackerView)

        // Only the description view is null-checked; the chat button, label and tracker views are
        // used directly, so the expanded layout must contain them.
        recommendationText?.setText(followUpChat.description)

        // The listener is replaced on every bind, so a recycled holder reports the item it
        // currently shows.
        chatBtn.setOnClickListener {
            clickListener.onToChatClicked(followUpChat)
        }

        // Tracker
        val tracker = followUpChat.tracker
        // The button toggle gets true only for DISABLED status: a DISABLED tracker passes true,
        // any other status passes false. A null tracker hides the view, so a recycled holder does
        // not show an earlier item's tracker.
        if (tracker != null) {
            trackersView.visible()
            trackersView.toggleTrackerButton(tracker.status == TrackerStatus.DISABLED)
            trackersView.setTrackerIcon(tracker.iconUrl)
            trackersView.setTrackerText(tracker.description)
            trackersView.setClickListener(tracker, clickListener)
        } else {
            trackersView.gone()
        }

        // Topic associated with CTA
        chatContext.text = followUpChat.resourceTitle
        // Both null and "" hide the label.
        if (followUpChat.resourceTitle.isNullOrEmpty()) {
            chatContext.gone()
        } else {
            chatContext.visible()
            chatContext.text = followUpChat.resourceTitle
        }
    }
}
