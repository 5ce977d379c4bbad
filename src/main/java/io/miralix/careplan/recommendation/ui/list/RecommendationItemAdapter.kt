/*
 * Shows a list of Recommendation items as typed RecyclerView rows. getItemViewType maps each
 * item's class to one of the private view-type ids at the end of the file. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts both back and binds them. It
 * then wires any card's expand click and bottom bar to the OnRecommendationItemClick given at
 * construction. Data comes in through three submit methods: one passes the list as is, one groups
 * it by trackable category with a header per group, and one groups it by due-on name with a
 * counted header per group plus a congrats row when all items are inactive.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.careplan.recommendation.domain.Action
import io.miralix.careplan.recommendation.domain.Article
import io.miralix.careplan.recommendation.domain.Destination
import io.miralix.careplan.recommendation.domain.FollowUpChat
import io.miralix.careplan.recommendation.domain.Product
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationCategoryHeader
import io.miralix.careplan.recommendation.domain.RecommendationDueOn
import io.miralix.careplan.recommendation.domain.RecommendationSectionCongrats
import io.miralix.careplan.recommendation.domain.RecommendationSectionHeader
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.careplan.recommendation.domain.Schedule
import io.miralix.careplan.recommendation.ui.RecommendationUiExtensions.setBottomBarState
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardBottomBarView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.tracker.domain.DomainTracker

/**
 * The same click listener goes to every holder's bind and to the card listeners created in
 * onBindViewHolder.
 */
class RecommendationItemAdapter(private var clickListener: OnRecommendationItemClick) :
    ListAdapter<Recommendation, RecyclerView.ViewHolder>(RecommendationDiffCallback()) {

    /**
     * Six view types share item_careplan_recommendation but each has its own holder class. The -1
     * that getItemViewType returns for an unlisted class ends up in the else branch and throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RECOMMENDATION_ITEM_CONGRATS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation_congrats, parent, false)
                RecommendationCongratsViewHolder(view)
            }
            RECOMMENDATION_ITEM_SECTION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation_section, parent, false)
                RecommendationSectionViewHolder(view)
            }
            RECOMMENDATION_ITEM_ACTION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation, parent, false)
                RecommendationActionViewHolder(view)
            }
            RECOMMENDATION_ITEM_ARTICLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation, parent, false)
                RecommendationArticleViewHolder(view)
            }
            RECOMMENDATION_ITEM_DESTINATION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation, parent, false)
                RecommendationDestinationViewHolder(view)
            }
            RECOMMENDATION_ITEM_FOLLOW_UP_CHAT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation, parent, false)
                RecommendationFollowUpChatViewHolder(view)
            }
            RECOMMENDATION_ITEM_PRODUCT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation, parent, false)
                RecommendationProductViewHolder(view)
            }
            RECOMMENDATION_ITEM_SCHEDULE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation, parent, false)
                RecommendationScheduleViewHolder(view)
            }
            RECOMMENDATION_ITEM_CATEGORY_SECTION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_careplan_recommendation_category_section, parent, false)
                RecommendationCategorySectionViewHolder(view)
            }
            else -> throw ClassCastException("Unknown ViewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType and onCreateViewHolder use the same class-to-id
        // mapping, so the holder and the item at a position always match.
        val current = currentList[position]
        when (getItemViewType(position)) {
            RECOMMENDATION_ITEM_CONGRATS -> (holder as RecommendationCongratsViewHolder).bind(current as RecommendationSectionCongrats)
            RECOMMENDATION_ITEM_SECTION -> (holder as RecommendationSectionViewHolder).bind(current as RecommendationSectionHeader)
            RECOMMENDATION_ITEM_ACTION -> (holder as RecommendationActionViewHolder).bind(current as Action, clickListener)
            RECOMMENDATION_ITEM_ARTICLE -> (holder as RecommendationArticleViewHolder).bind(current as Article, clickListener)
            RECOMMENDATION_ITEM_DESTINATION -> (holder as RecommendationDestinationViewHolder).bind(
                current as Destination,
                clickListener
            )
            RECOMMENDATION_ITEM_FOLLOW_UP_CHAT -> (holder as RecommendationFollowUpChatViewHolder).bind(
                current as FollowUpChat,
                clickListener
            )
            RECOMMENDATION_ITEM_PRODUCT -> (holder as RecommendationProductViewHolder).bind(current as Product, clickListener)
            RECOMMENDATION_ITEM_SCHEDULE -> (holder as RecommendationScheduleViewHolder).bind(current as Schedule, clickListener)
            RECOMMENDATION_ITEM_CATEGORY_SECTION -> (holder as RecommendationCategorySectionViewHolder).bind(current as RecommendationCategoryHeader)
        }
        // A card reports its expand clicks, and shows its bottom bar where the screen acts on it.
        holder.itemView.findViewById<RecommendationCardView>(R.id.cardRecommendation)?.run {
            // A new listener is made on every bind so that expand clicks report this position's
            // current item, not one from an earlier bind.
            setOnClickListeners(object : RecommendationCardView.RecommendationCardClickListener {
                override fun onExpandClick() = clickListener.onExpandClick(current)
            })
            setBottomBarView(findViewById(R.id.recommendationCardBottomBar))
            // Asked per item: with the interface's default null the bar is hidden; otherwise it is
            // shown, its state comes from the item, and the returned listeners are attached.
            val barListener = clickListener.bottomBarListener(current)
            getBottomBarView()?.run {
                if (barListener == null) gone() else { visible(); setBottomBarState(current); setOnClickListeners(barListener) }
            }
        }
    }

    /**
     * Checks run top to bottom, and the first matching type wins.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is RecommendationSectionCongrats -> RECOMMENDATION_ITEM_CONGRATS
        is RecommendationSectionHeader -> RECOMMENDATION_ITEM_SECTION
        is Action -> RECOMMENDATION_ITEM_ACTION
        is Article -> RECOMMENDATION_ITEM_ARTICLE
        is Destination -> RECOMMENDATION_ITEM_DESTINATION
        is FollowUpChat -> RECOMMENDATION_ITEM_FOLLOW_UP_CHAT
        is Product -> RECOMMENDATION_ITEM_PRODUCT
        is Schedule -> RECOMMENDATION_ITEM_SCHEDULE
        is RecommendationCategoryHeader -> RECOMMENDATION_ITEM_CATEGORY_SECTION
        else -> -1
    }

    /**
     * Both checks use equals, so an edited item does not match its old version and is dispatched
     * as a removal plus an insertion, not as a change.
     */
    class RecommendationDiffCallback : DiffUtil.ItemCallback<Recommendation>() {
        override fun areItemsTheSame(oldItem: Recommendation, newItem: Recommendation): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Recommendation, newItem: Recommendation): Boolean =
            oldItem == newItem
    }

    /**
     * Unlike the grouping methods, this keeps UNKNOWN-status items, adds no headers and passes
     * null straight through.
     */
    fun submitListWithoutSections(list: List<Recommendation>?) {
        submitList(list)
    }

    fun addCategoriesAndSubmitList(list: List<Recommendation>?) {

        val fullList = mutableListOf<Recommendation>()
        // A null or empty input returns before anything is submitted, so the rows already shown
        // stay. If every item is UNKNOWN, though, the filter leaves nothing and an empty list is
        // submitted.
        val listToCompare = list ?: return
        if (listToCompare.isEmpty()) {
            return
        }

        val filteredRecommendations = listToCompare.filter { it.status != RecommendationStatus.UNKNOWN }
        // groupBy keeps input order inside each group, and toSortedMap then orders the groups with
        // the category comparator.
        val groupedMap = filteredRecommendations.groupBy { it.trackableCategory }
            .toSortedMap(Recommendation.sortedCategoryComparator)
        groupedMap
            .forEach() { recommendationMap ->
                val category: RecommendationTrackableCategory = recommendationMap.key
                // Only the first category in sort order is flagged
                val isFirstCategory: Boolean = groupedMap.keys.first().value == category.value

                // With sorted keys [A, B] the rows come out as header(A, isFirst = true), A's
                // items, header(B, isFirst = false), B's items.
                val header = RecommendationCategoryHeader(
                    isFirst = isFirstCategory,
                    recurringInfo = null,
                    description = "",
                    trackableCategory = category
                )
                fullList.add(header)

                recommendationMap.value.forEach {
                    fullList.add(it)
                }

            }

        // Submitting null first empties the list, so the next submit inserts every row afresh
        // instead of diffing against the old rows.
        submitList(null)
        submitList(fullList)
    }

    fun addSectionAndSubmitList(list: List<Recommendation>?) {
        val fullList = mutableListOf<Recommendation>()
        val listToCompare = list ?: return
        if (listToCompare.isEmpty()) {
            return
        }

        val filteredRecommendations = listToCompare.filter { it.status != RecommendationStatus.UNKNOWN }
        // Grouping by dueOnName and sorting with the due-on comparator gives one section per
        // due-on value, in comparator order.
        val groupedMap = filteredRecommendations.groupBy { it.dueOnName }
            .toSortedMap(Recommendation.sortedDueOnNameComparator)
        groupedMap
            .forEach() { recommendationMap ->
                val category: RecommendationDueOn = recommendationMap.key
                val size = recommendationMap.value.size
                // This test does not depend on the current key. It passes only when the single
                // group is INACTIVE, so at most one congrats row is added, just ahead of that
                // group's header. Example: three INACTIVE items give congrats, header(count = 3),
                // then the three items, five rows in total.
                if (groupedMap.keys.size == 1 && groupedMap.keys.first() == RecommendationDueOn.INACTIVE) {
                    val congrats = RecommendationSectionCongrats(
                        category = groupedMap.keys.first(),
                        description = "",
                    )
                    fullList.add(congrats)
                }
                // count is the group's size after UNKNOWN items were filtered out.
                val header = RecommendationSectionHeader(
                    count = size,
                    dueOnName = category,
                    recurringInfo = null,
                    description = ""
                )
                fullList.add(header)
                recommendationMap.value.forEach {
                    fullList.add(it)
                }
            }

        submitList(null)
        submitList(fullList)
    }

    /**
     * onExpandClick and bottomBarListener are called by the adapter itself. onToChatClicked is
     * called from the follow-up chat holder's button. The listener object is also handed to every
     * other holder's bind.
     */
    interface OnRecommendationItemClick {
        fun onExpandClick(recommendation: Recommendation)
        fun onReadArticleClick(recommendation: Recommendation)
        fun onSecondaryActionClick(recommendation: Recommendation, destination: ButtonDestination)
        fun onToChatClicked(recommendation: Recommendation)
        fun onTrackerClick(tracker: DomainTracker)
        /** Feedback and skip from the card's bottom bar; screens that keep null show no bar. */
        fun bottomBarListener(recommendation: Recommendation): RecommendationCardBottomBarView.RecommendationCardBottomBarClickListeners? = null
    }
}

/**
 * View-type ids used by getItemViewType, onCreateViewHolder and onBindViewHolder. They must stay
 * distinct, and none may be -1, which getItemViewType returns for unlisted classes.
 */
private const val RECOMMENDATION_ITEM_CONGRATS = 1

private const val RECOMMENDATION_ITEM_SECTION = 2

private const val RECOMMENDATION_ITEM_ACTION = 3

private const val RECOMMENDATION_ITEM_ARTICLE = 4

private const val RECOMMENDATION_ITEM_DESTINATION = 5

private const val RECOMMENDATION_ITEM_FOLLOW_UP_CHAT = 6

private const val RECOMMENDATION_ITEM_PRODUCT = 7

private const val RECOMMENDATION_ITEM_SCHEDULE = 8

private const val RECOMMENDATION_ITEM_CATEGORY_SECTION = 9
