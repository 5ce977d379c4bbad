/*
 * Builds the home dashboard as one RecyclerView whose rows are chosen by the runtime class of each
 * HomeEntity in homeData. getItemViewType maps each entity class to an integer, onCreateViewHolder
 * maps that integer to a layout and a nested view holder, and onBindViewHolder casts both the
 * holder and the entity back before calling the holder's bind. Several rows host their own nested
 * RecyclerView with a child adapter. The adapter keeps the last bound recommendations and trackers
 * holders, so callers can push updates into those rows without replacing homeData, which would
 * redraw every row.
 */
package io.miralix.home.ui

import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.possessive
import io.miralix.common.toMonthDayYear
import io.miralix.common.visible
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.consultsummary.ui.RECOMMENDATION_LIST_LIMIT
import io.miralix.home.domain.DomainActionItem
import io.miralix.home.domain.DomainActionItemType
import io.miralix.home.domain.DomainDashboardExperiment
import io.miralix.home.domain.DomainDashboardExperiments
import io.miralix.home.domain.DomainHeaderSection
import io.miralix.home.domain.DomainHomeRecommendations
import io.miralix.home.domain.DomainRecommendationTrackers
import io.miralix.home.domain.HomeLoading
import io.miralix.home.domain.WellnessPlanInformation
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.ui.list.OnTrackerClick
import io.miralix.tracker.ui.list.TrackerItemAdapter

/**
 * Row type ids. getItemViewType and onCreateViewHolder write these numbers as literals rather than
 * through the names, for example 7 for the header section and 16 for care trackers, so any change
 * must be made in both when blocks at once.
 */
private const val VIEW_TYPE_EVERYDAY_WELLNESS_CATEGORY = 1
private const val VIEW_TYPE_PET_ACTIONS = 2

private const val VIEW_TYPE_HEADER_TITLE = 3
private const val VIEW_TYPE_PET_ARTICLES = 4
private const val VIEW_TYPE_CONSULT_SUMMARY = 5
private const val VIEW_TYPE_PET_COURSES_LIST = 6

private const val VIEW_TYPE_HEADER_SECTION = 7
private const val VIEW_TYPE_PROMO_CARD = 8
private const val VIEW_TYPE_WELLNESS_PLAN = 15
private const val VIEW_TYPE_CARE_TRACKERS = 16

private const val VIEW_TYPE_DASH_EXPERIMENTS = 10
private const val VIEW_TYPE_LOADING = 11

private const val VIEW_TYPE_PET_SINGLE_COURSE = 12

private const val VIEW_TYPE_RECOMMENDATIONS = 13

/**
 * Listeners reach rows in two ways: onRecommendationItemClick and onTrackerClick are given to
 * their holders once at creation, while onPetSelectedListener is passed on every bind.
 */
class HomeAdapter(
    private val onPetSelectedListener: OnPetSelectedListener,
    private val onRecommendationItemClick: RecommendationItemAdapter.OnRecommendationItemClick,
    private val onTrackerClick: OnTrackerClick,
    var isWinBck: Boolean = false
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Points at the care-trackers holder bound most recently, so a caller can push one changed
     * tracker through onTrackerUpdate without replacing homeData; it stays null until such a row
     * binds, and nothing here clears it afterwards.
     */
    var trackersViewHolder: CareTrackersViewHolder? = null

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged, which also rebuilds the
     * nested adapters that some holders create inside bind.
     */
    var homeData: List<HomeEntity> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Like trackersViewHolder, this holds the last bound recommendations holder so that
     * updateRecommendations can refresh just that nested list.
     */
    var recommendationsViewHolder: HomeRecommendationsViewHolder? = null

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself; each
     * branch pairs a layout with the holder class that onBindViewHolder later casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            7 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_header_section,
                        parent, false)

                HomeHeaderSectionViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_pet_actions,
                        parent, false)

                PetActionsViewHolder(view)
            }
            // Type 4 is also what getItemViewType returns for any entity it does not list, so
            // every such entity gets an articles holder.
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.articles_home_container,
                        parent, false)

                PetArticlesViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_consult_latest,
                        parent, false)

                ConsultSummaryViewHolder(view)
            }

            10 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dash_experiment_card, parent, false)
                DashExperimentsViewHolder(view)
            }
            11 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_loading, parent, false)
                HomeLoadingViewHolder(view)
            }

            16 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_care_trackers, parent, false)
                CareTrackersViewHolder(view, onTrackerClick)
            }
            13 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_recommendations, parent, false)
                HomeRecommendationsViewHolder(view, onRecommendationItemClick)
            }
            15 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_wellness_plan, parent, false)
                WellnessPlanViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_pet_actions,
                        parent, false)

                PetActionsViewHolder(view)
            }
        }
    }

    /**
     * Checks the entity's class and casts the holder to the type that getItemViewType and
     * onCreateViewHolder paired with it; if those mappings drift apart, the cast throws
     * ClassCastException. Entities matched by no branch, including HomeLoading, bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Logs the entity's toString at verbose level on every bind, including each rebind after
        // homeData changes.
        Log.v("HomeAdapter", "onBindViewHolder: ${homeData[position]}")
        when (homeData[position]) {
            is DomainHeaderSection -> {
                holder as HomeHeaderSectionViewHolder
                val headerSection = homeData[position] as DomainHeaderSection
                holder.bind(headerSection)
            }

            is ConsultLatestItem -> {
                holder as ConsultSummaryViewHolder
                val item = homeData[position] as ConsultLatestItem
                holder.bind(item, onPetSelectedListener)
            }

            is DomainActionItem -> {
                holder as PetActionsViewHolder
                holder.bind(homeData[position] as DomainActionItem, onPetSelectedListener)
            }

            is PetArticles -> {
                holder as PetArticlesViewHolder
                val articles = homeData[position] as PetArticles
                holder.bind(articles, onPetSelectedListener)
            }

            is DomainDashboardExperiments -> {
                holder as DashExperimentsViewHolder
                val experiments = homeData[position] as DomainDashboardExperiments
                holder.bind(experiments.dashboardExperiments, onPetSelectedListener)
            }

            is DomainHomeRecommendations -> {
                holder as HomeRecommendationsViewHolder
                // Saved before bind so that later updates go to the holder now showing
                // recommendations.
                recommendationsViewHolder = holder
                val recommendations = homeData[position] as DomainHomeRecommendations
                // A null recommendationsToday is submitted as an empty list, so the previous rows
                // do not remain.
                holder.bind(
                    todayRecommendations = recommendations.recommendationsToday ?: listOf()
                )
            }

            is WellnessPlanInformation -> {
                holder as WellnessPlanViewHolder
                holder.bind(
                    wellnessPlanInformation = homeData[position] as WellnessPlanInformation,
                    clickListener = onPetSelectedListener
                )
            }

            is DomainRecommendationTrackers -> {
                holder as CareTrackersViewHolder
                // Saved for onTrackerUpdate calls made after the list is shown.
                trackersViewHolder = holder
                holder.bind(homeData[position] as DomainRecommendationTrackers)
            }

            else -> Unit
        }
    }


    override fun getItemCount(): Int {
        return homeData.size
    }

    /**
     * Must stay in step with onCreateViewHolder and onBindViewHolder. For example, a
     * WellnessPlanInformation yields 15, which inflates item_home_wellness_plan with a
     * WellnessPlanViewHolder, and a HomeLoading yields 11, which gives a loading holder that binds
     * nothing.
     */
    override fun getItemViewType(position: Int): Int {
        val item = homeData[position]
        return when (item) {
            is DomainHeaderSection -> 7
            is DomainActionItem -> 2
            is ConsultLatestItem -> 5
            is DomainDashboardExperiments -> 10
            is HomeLoading -> 11
            is DomainHomeRecommendations -> 13
            is WellnessPlanInformation -> 15
            is DomainRecommendationTrackers -> 16
            else -> 4
        }
    }

    /**
     * Shows one action item card: an icon loaded through Glide, a title, a description and a
     * button whose tap is routed by the item's type.
     */
    class PetActionsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val imageIconActionItem = itemView.findViewById<ImageView>(R.id.imageIconActionItem)
        private val textActionItemTitle = itemView.findViewById<TextView>(R.id.textActionItemTitle)
        private val textActionItemDescription = itemView.findViewById<TextView>(R.id.textActionItemDescription)
        private val buttonActionItemCTA = itemView.findViewById<Button>(R.id.buttonActionItemCTA)
        private val textActionItemHide = itemView.findViewById<TextView>(R.id.textActionItemHide)

        fun bind(actionItem: DomainActionItem, onPetSelectedListener: OnPetSelectedListener) {

            Glide.with(imageIconActionItem.context)
                .load(actionItem.icon)
                .into(imageIconActionItem)

            textActionItemTitle.setText(actionItem.title)

            textActionItemDescription.setText(actionItem.description)

            buttonActionItemCTA.setText(actionItem.ctaText)

            // The hide link is offered for every type except UPDATE_PET_INFO and ADD_PET, so those
            // two prompts cannot be dismissed from here.
            if (actionItem.type != DomainActionItemType.UPDATE_PET_INFO &&
                actionItem.type != DomainActionItemType.ADD_PET) {
                textActionItemHide.visible()
            } else {
                textActionItemHide.gone()
            }

            // Listeners are replaced on each bind, so a recycled card always acts on the item it
            // now shows; types other than the four listed do nothing on tap.
            buttonActionItemCTA.setOnClickListener {
                when (actionItem.type) {
                    DomainActionItemType.COLLECT_RECORDS -> onPetSelectedListener.requestMedicalRecords(actionItem.id, actionItem.type)
                    DomainActionItemType.SET_REMINDER -> onPetSelectedListener.setReminder(actionItem.type)
                    DomainActionItemType.UPDATE_PET_INFO -> onPetSelectedListener.toPetEdit()
                    DomainActionItemType.ADD_PET -> onPetSelectedListener.toPetAdd()
                    else -> Unit
                }
            }

            // Hiding reports the item as completed, passing its id and type.
            textActionItemHide.setOnClickListener {
                onPetSelectedListener.completeActionItem(actionItem.id, actionItem.type)
            }
        }
    }

    /**
     * Shows the latest consult: its date, its title, an emergency banner when flagged, and an
     * optional short list of recommendation titles in a nested RecyclerView.
     */
    class ConsultSummaryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val clEmergency = itemView.findViewById<ConstraintLayout>(R.id.clEmergency)
        private val clLatestTodo = itemView.findViewById<ConstraintLayout>(R.id.clLatestRecommendations)
        private val textDate = itemView.findViewById<TextView>(R.id.textDate)
        private val textConsultTitle = itemView.findViewById<TextView>(R.id.textConsultTitle)
        private val cvLatestRecommendations = itemView.findViewById<RecyclerView>(R.id.cvLatestRecommendations)
        private val buttonConsultCTA = itemView.findViewById<Button>(R.id.buttonConsultCTA)

        fun bind(consultLatestItem: ConsultLatestItem, onPetSelectedListener: OnPetSelectedListener) {

            // The nested list starts invisible in both branches, keeping its space, and becomes
            // visible below only when recommendations is non-null; for completed consults the
            // to-do container is removed from layout entirely.
            if (consultLatestItem.isComplete) {
                clLatestTodo.gone()
                cvLatestRecommendations.invisible()
            } else {
                clLatestTodo.visible()
                cvLatestRecommendations.invisible()
            }

            if (consultLatestItem.isEmergency) {
                clEmergency.visible()
            } else {
                clEmergency.gone()
            }

            val date = consultLatestItem.date.toMonthDayYear()
            textDate.setText(date)

            textConsultTitle.setText(consultLatestItem.consultTitle)

            // A fresh adapter and layout manager are built on every bind; when recommendations is
            // null, the nested list keeps whatever adapter it had but stays invisible.
            consultLatestItem.recommendations?.let { recommendations ->
                cvLatestRecommendations.visible()
                val llm = LinearLayoutManager(itemView.context)
                val adapter = RecommendationsLatestAdapter(
                    generateRecommendationList(recommendations)
                )
                cvLatestRecommendations.adapter = adapter
                cvLatestRecommendations.layoutManager = llm
            }

            buttonConsultCTA.setOnClickListener {
                onPetSelectedListener.onConsultClicked(consultLatestItem)
            }
        }

        /**
         * Maps recommendations to their titles and, when there are more than
         * RECOMMENDATION_LIST_LIMIT, keeps titles up to the limit and adds a summary line. With a
         * limit of 3, five titles give three titles plus "+2 recommendations", four give three
         * plus "1 recommendation", and three or fewer pass through unchanged; null input gives an
         * empty list.
         */
        private fun generateRecommendationList(recommendations: List<Recommendation>?): List<String> {
            val recommendationList = (recommendations ?: listOf()).map {
                it.title
            }
            return if (recommendationList.isNotEmpty() && recommendationList.size > RECOMMENDATION_LIST_LIMIT) {
                val recommendationsFormatList = recommendationList.take(RECOMMENDATION_LIST_LIMIT).toMutableList()
                recommendationsFormatList.add(
                    if (recommendationList.size - RECOMMENDATION_LIST_LIMIT > 1)
                        "+${recommendationList.size - RECOMMENDATION_LIST_LIMIT} recommendations"
                    else
                        "1 recommendation"
                )
                recommendationsFormatList
            } else {
                recommendationList
            }
        }
    }

    /**
     * Shows a horizontal strip of articles, or hides the whole container when there are none; a
     * new ArticleItemAdapter is created on each non-empty bind.
     */
    class PetArticlesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val petHomeArticlesItemsContainer: ConstraintLayout = itemView.findViewById(R.id.petHomeArticlesItemsContainer)
        private val recyclerHomeArticles: RecyclerView = itemView.findViewById(R.id.recyclerHomeArticles)

        fun bind(
            petArticles: PetArticles,
            onPetSelectedListener: OnPetSelectedListener
        ) {
            if (petArticles.articlesItems.isEmpty()) {
                petHomeArticlesItemsContainer.gone()
            } else {
                petHomeArticlesItemsContainer.visible()
                val llm = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                recyclerHomeArticles.layoutManager = llm
                val adapter = ArticleItemAdapter(
                    petArticles.articlesItems,
                    onPetSelectedListener
                )
                recyclerHomeArticles.adapter = adapter
            }
        }
    }

    /**
     * Shows a single dashboard experiment card with a vertical list of its elements, wiring the
     * close icon and the button to the dismiss and click callbacks by experiment id.
     */
    class DashExperimentsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val constraintLayoutExperiments: ConstraintLayout = itemView.findViewById(R.id.constraintLayoutExperiments)
        private val recyclerExperimentElements: RecyclerView = itemView.findViewById(R.id.recyclerExperimentElements)
        private val textViewLabel: TextView = itemView.findViewById(R.id.textViewLabel)
        private val imageViewClose: ImageView = itemView.findViewById(R.id.imageViewClose)
        private val textViewTitle: TextView = itemView.findViewById(R.id.textViewTitle)
        private val buttonCTA: Button = itemView.findViewById(R.id.buttonCTA)

        fun bind(list: List<DomainDashboardExperiment>,
                 onPetSelectedListener: OnPetSelectedListener) {
            if (list.isEmpty()) {
                constraintLayoutExperiments.gone()
            } else {
                constraintLayoutExperiments.visible()
                // Only the first experiment in the list is shown; any others are ignored until the
                // list changes.
                val experiment = list.first()
                textViewLabel.text = experiment.label
                textViewTitle.text = experiment.title
                buttonCTA.text = experiment.buttonText
                imageViewClose.setOnClickListener {
                    onPetSelectedListener.onDashExperimentDismissed(experiment.id)
                }
                buttonCTA.setOnClickListener {
                    onPetSelectedListener.onDashExperimentClicked(experiment.id)
                }
                val llm = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.VERTICAL,
                    false
                )
                val savedExperimentsAdapter = DashExperimentElementAdapter(
                    elements = experiment.elements,
                    onPetSelectedListener = onPetSelectedListener
                )
                recyclerExperimentElements.layoutManager = llm
                recyclerExperimentElements.adapter = savedExperimentsAdapter
            }
        }
    }

    /**
     * The nested adapter is created once per holder and reused across binds, so
     * updateRecommendations can submit new data to the same adapter.
     */
    class HomeRecommendationsViewHolder(itemView: View, clickListener: RecommendationItemAdapter.OnRecommendationItemClick): RecyclerView.ViewHolder(itemView) {
        private val recyclerHomeRecommendationsToday: RecyclerView = itemView.findViewById(R.id.recyclerHomeRecommendationsToday)
        private val todayAdapter = RecommendationItemAdapter(clickListener)

        fun bind(todayRecommendations: List<Recommendation>) {
            recyclerHomeRecommendationsToday.apply {
                layoutManager = LinearLayoutManager(itemView.context)
                adapter = todayAdapter
                // With a null item animator, list changes appear without change or move
                // animations.
                itemAnimator = null
            }
            updateRecommendations(todayRecommendations)
        }

        /**
         * Passes the list to the shared adapter's submitListWithoutSections; bind calls it, and
         * callers can also reach it through HomeAdapter.recommendationsViewHolder.
         */
        fun updateRecommendations(todayRecommendations: List<Recommendation>) {
            todayAdapter.submitListWithoutSections(
                todayRecommendations
            )
        }
    }

    /**
     * Picks the wellness-plan card's text and button action from two facts: whether a pet id
     * exists and whether its profile is complete.
     */
    class WellnessPlanViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val buttonViewNow: Button = itemView.findViewById(R.id.buttonViewNow)
        private val textViewWellnessPlanBody: TextView = itemView.findViewById(R.id.textViewWellnessPlanBody)
        private val textViewWellnessPlanTitle: TextView = itemView.findViewById(R.id.textViewWellnessPlanTitle)

        fun bind(wellnessPlanInformation: WellnessPlanInformation, clickListener: OnPetSelectedListener) {
            // No pet id leads to adding a pet, a completed profile leads to the plan, and anything
            // else, including a null completedPetProfile, leads to editing the pet.
            buttonViewNow.setOnClickListener {
                when {
                    wellnessPlanInformation.petId.isNullOrEmpty() -> {
                        clickListener.toPetAdd()
                    }
                    wellnessPlanInformation.completedPetProfile == true -> {
                        clickListener.toWellnessPlan()
                    }
                    else -> {
                        clickListener.toPetEdit()
                    }
                }
            }

            when {
                wellnessPlanInformation.petId.isNullOrEmpty() -> {
                    textViewWellnessPlanBody.text = itemView.context.getString(R.string.wellness_plan_dashboard_body_no_pet)
                    textViewWellnessPlanTitle.text = itemView.context.getString(R.string.wellness_plan_dashboard_title_no_pet)
                    buttonViewNow.text = itemView.context.getString(R.string.wellness_plan_dashboard_button_no_pet)
                }
                else -> {
                    textViewWellnessPlanBody.text = itemView.context.getString(
                        R.string.wellness_plan_dashboard_body,
                        wellnessPlanInformation.petName
                    )
                    textViewWellnessPlanTitle.text = itemView.context.getString(
                        R.string.wellness_plan_dashboard_title,
                        wellnessPlanInformation.petName?.possessive()
                    )
                    // When the profile is incomplete or unknown, the missing-information text
                    // overwrites the body set above, and the button takes the missing-information
                    // label.
                    if (wellnessPlanInformation.completedPetProfile == true) {
                        buttonViewNow.text = itemView.context.getString(R.string.wellness_plan_dashboard_button)
                    } else {
                        textViewWellnessPlanBody.text = itemView.context.getString(
                            R.string.wellness_plan_dashboard_button_missing_information_body,
                            wellnessPlanInformation.petName?.possessive()
                        )
                        buttonViewNow.text = itemView.context.getString(R.string.wellness_plan_dashboard_button_missing_information)
                    }
                }
            }
        }
    }

    /**
     * Shows the pet's care trackers in a three-column grid and can replace one tracker in place
     * through onTrackerUpdate.
     */
    class CareTrackersViewHolder(itemView: View, clickListener: OnTrackerClick): RecyclerView.ViewHolder(itemView) {
        private val textCareTrackersTitle: TextView = itemView.findViewById(R.id.textCareTrackersTitle)
        private val recyclerCareTrackers: RecyclerView = itemView.findViewById(R.id.recyclerCareTrackers)
        /**
         * Half the grid margin: the list pads its edges by this amount and each item is offset by
         * it on all sides, so with a 16px margin items sit 16px apart and 16px from the edges.
         */
        private val spacing = itemView.resources.getDimensionPixelSize(R.dimen.margin_tracker_grid) / 2
        private val trackerAdapter = TrackerItemAdapter(clickListener)

        /**
         * The decoration is added once here rather than in bind, because each added decoration
         * would stack its offsets.
         */
        init {
            recyclerCareTrackers.setPadding(spacing, spacing, spacing, spacing)
            recyclerCareTrackers.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.set(spacing, spacing, spacing, spacing)
                }
            })
        }

        fun bind(domain: DomainRecommendationTrackers) {
            recyclerCareTrackers.apply {
                // A new three-column grid layout manager is set on every bind.
                this.layoutManager = GridLayoutManager(this.context,3).apply {
                    this.generateLayoutParams(
                        GridLayout.LayoutParams().apply {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                        })
                }
                this.adapter = trackerAdapter
                // Important to ensure the items have a margin surrounding them, even when at the edges
                this.clipToPadding = false
                this.clipChildren = false
                // Trackers go to the adapter created with the holder, so onTrackerUpdate works on
                // the same list.
                trackerAdapter.submitList(domain.trackers)
                // Without a pet name, the title uses common_empty_pet_name in place of the
                // possessive name.
                textCareTrackersTitle.text = itemView.context.getString(
                    R.string.tracker_home_title,
                    domain.petName?.possessive() ?: itemView.context.getString(R.string.common_empty_pet_name)
                )
            }
        }

        /**
         * Replaces the first tracker whose recommendationId matches, submitting a copied list
         * because currentList is read-only; an unknown recommendationId leaves the list unchanged.
         */
        fun onTrackerUpdate(tracker: DomainTracker) {
            val trackerList = trackerAdapter.currentList.toMutableList()
            val index = trackerList.indexOfFirst { it.recommendationId == tracker.recommendationId }
            if (index != -1) {
                trackerList[index] = tracker
                trackerAdapter.submitList(trackerList)
            }
        }
    }

    /**
     * A blank or missing pet name shows the section name alone; otherwise both go into the
     * pet_home_section_header format.
     */
    class HomeHeaderSectionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val containerHomeHeader: ConstraintLayout = itemView.findViewById(R.id.textHeaderSectionContainer)
        private val textHomeHeaderTitle: TextView = itemView.findViewById(R.id.textHeaderSectionTitle)

        fun bind(header: DomainHeaderSection) {
            textHomeHeaderTitle.text = if (header.petName.isNullOrBlank()) {
                header.sectionName
            } else {
                containerHomeHeader.context.getString(R.string.pet_home_section_header, header.petName, header.sectionName)
            }
        }
    }

    /**
     * Loading rows only display their inflated layout, so there is nothing to bind.
     */
    class HomeLoadingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    }
}
