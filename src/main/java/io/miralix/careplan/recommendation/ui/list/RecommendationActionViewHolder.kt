/*
 * Binds an Action into the shared expandable recommendation card: it sets the header, swaps in the
 * action's expanded layout, then fills that layout's body, frequency bar, optional tracker row,
 * chat and article links and first product. Every tap is forwarded to the adapter's
 * OnRecommendationItemClick with the action, the tracker or a product destination, so this holder
 * keeps no click logic of its own.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.careplan.recommendation.domain.Action
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.ui.RecommendationUiExtensions.setRecurringText
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardProductView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationStatusBarView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationTrackerView
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.common.visible
import io.miralix.tracker.domain.TrackerStatus

class RecommendationActionViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    private val cardAction: RecommendationCardView = item.findViewById(R.id.cardRecommendation)
    private var expandedViewAction: View? = null

    fun bind(action: Action, clickListener: RecommendationItemAdapter.OnRecommendationItemClick) {
        cardAction.apply {
            setHeaderText(action.title)
            setExpandedViewLayout(R.layout.view_careplan_recommendation_action_expanded)
            setIsExpandable(true)

            expandedViewAction = this.getExpandedView()
            this.bindExpandedAction(action, clickListener)
        }
    }

    /**
     * Extension on the possibly null expanded view, so a card with no expanded view returns at
     * once and binds nothing.
     */
    private fun View?.bindExpandedAction(
        action: Action,
        clickListener: RecommendationItemAdapter.OnRecommendationItemClick
    ) {
        if (this == null) return

        // bind views
        val expandedBody: TextView? = this.findViewById(R.id.expandedRecommendationBody)
        val expandedFrequency: RecommendationStatusBarView? =
            this.findViewById(R.id.expandedRecommendationStatusFrequency)
        val expandedChatLink: LinearLayout? =
            this.findViewById(R.id.expandedRecommendationBodyChatButton)
        val expandedProductView: RecommendationCardProductView? =
            this.findViewById(R.id.expandedProductRecommendationView)
        val expandedBodyChatButton: LinearLayout? =
            this.findViewById(R.id.expandedRecommendationBodyChatButton)
        val expandedBodyArticleButton: LinearLayout? =
            this.findViewById(R.id.expandedRecommendationBodyArticleLink)
        val textViewArticle: TextView = this.findViewById(R.id.textViewArticleTitle)
        val trackerView: RecommendationTrackerView = this.findViewById(R.id.trackerView)

        // set text
        expandedBody?.text = action.description
        expandedFrequency?.setRecurringText(action)
        expandedChatLink?.setClickBounce()

        // With a tracker present, the row is shown and every part of it is rebound; without one it
        // is hidden, so a recycled row never shows an earlier action's tracker.
        if (action.tracker != null) {
            visible(trackerView)
            trackerView.toggleTrackerButton(action.tracker.status == TrackerStatus.DISABLED)
            trackerView.setTrackerIcon(action.tracker.iconUrl)
            trackerView.setTrackerText(action.tracker.description)
            trackerView.setClickListener(action.tracker, clickListener)
        } else {
            gone(trackerView)
        }

        expandedBodyChatButton?.setOnClickListener { clickListener.onToChatClicked(action) }
        expandedBodyChatButton?.setClickBounce()

        // A null or empty resource title hides the article text. Otherwise the title is inserted
        // into the string resource and the result is parsed as HTML, so markup in that resource
        // renders as styled text.
        if (action.resourceTitle.isNullOrEmpty()) {
            gone(textViewArticle)
        } else {
            visible(textViewArticle)
            textViewArticle.text =
                HtmlCompat.fromHtml(itemView.context.getString(
                    R.string.care_plans_recommendation_article_link,
                    action.resourceTitle
                ), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // The article button's listener is set whether or not the title text is shown.
        expandedBodyArticleButton?.setOnClickListener { clickListener.onReadArticleClick(action) }
        expandedBodyArticleButton?.setClickBounce()

        // The product card is hidden when there are no products or the action was skipped or
        // expired. Otherwise only the first product is shown, and its tap is reported with the
        // PURCHASE destination. Example: a SKIPPED action with two products still hides the card.
        if (action.products.isEmpty() || action.status == RecommendationStatus.SKIPPED ||
            action.status == RecommendationStatus.EXPIRED
        ) {
            expandedProductView?.let { gone(it) }
        } else {
            expandedProductView?.setProduct(action.products.first())
            expandedProductView?.setClickListener(
                clickListener,
                action,
                ButtonDestination.PURCHASE
            )
        }
    }
}
