/*
 * Shows a pet's wellness plan: a collapsing header with a title and summary, a vertical list of
 * recommendations, and a horizontal carousel of categories. Recommendations are requested from the
 * shared RecommendationViewModel on resume, whenever the selected pet changes, after a category
 * click and after tracking starts. observeRecommendations then fills the list from each result.
 * Results for the ALL category are shown in sections, and they also rebuild the carousel from the
 * categories present in the data. The three view models are scoped to the activity, so the
 * selected pet and the recommendation state are shared with other screens of that activity.
 */
package io.miralix.wellnessplan.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.careplan.recommendation.segment.handleOnExpandClickTracking
import io.miralix.careplan.recommendation.segment.handleReadArticleClickTracking
import io.miralix.careplan.recommendation.segment.handleToChatClickTracking
import io.miralix.careplan.recommendation.ui.RecommendationViewModel
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.possessive
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.home.ageInString
import io.miralix.home.ui.MainViewModel
import io.miralix.manager.SharedPrefManager
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.ui.TrackerViewModel
import io.miralix.utils.NavigateUtils
import io.miralix.wellnessplan.domain.WellnessPlanCategory
import io.miralix.wellnessplan.segment.fireWellnessPlanBackClick
import io.miralix.wellnessplan.segment.fireWellnessPlanCategoryCarouselClick
import io.miralix.wellnessplan.segment.fireWellnessPlanScreenViewed
import io.miralix.wellnessplan.segment.fireWellnessPlanStartTrackingClick
import java.util.Locale
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Handles recommendation item clicks from RecommendationItemAdapter and category clicks from
 * WellnessPlanCategoryAdapter. Both adapters receive this fragment as their listener.
 */
class WellnessPlanFragment : Fragment(),
    RecommendationItemAdapter.OnRecommendationItemClick,
    onWellnessPlanCategorySelection {
    /**
     * All views below are bound in onCreateView, and every later method relies on them. Touching
     * one before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var clBack: ConstraintLayout
    private lateinit var groupRecommendationHeader: ConstraintLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var textViewPlanTitle: TextView
    private lateinit var textViewPlanBody: TextView
    private lateinit var recyclerRecommendations: RecyclerView
    private lateinit var recyclerCategories: RecyclerView
    private lateinit var layoutWellnessPlan: CoordinatorLayout
    private lateinit var recommendationLayoutManager: LinearLayoutManager
    private lateinit var groupLoading: ShimmerFrameLayout

    /**
     * Assigned only in updateCategoryList, which is also the only place categoryAdapter gets
     * items. Carousel clicks can therefore reach onCategorySelection only after this list exists.
     */
    private lateinit var categoryList: List<WellnessPlanCategory>
    /**
     * Resolved from the activity's ViewModelStore, so the instance outlives this fragment's view
     * and is the same one other fragments of the activity see.
     */
    private val viewModel: RecommendationViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })
    private val mainViewModel by sharedViewModel<MainViewModel>(from = { activity as ViewModelStoreOwner })
    private val trackerViewModel by sharedViewModel<TrackerViewModel>(from = {activity as ViewModelStoreOwner})
    /**
     * Created with the fragment instance rather than the view, so the same adapters are reattached
     * when the view is recreated.
     */
    private var recommendationAdapter = RecommendationItemAdapter(this)
    private var categoryAdapter = WellnessPlanCategoryAdapter(this)
    val args: WellnessPlanFragmentArgs by navArgs()
    /**
     * Set in onViewCreated and read by the back button to choose between going home and popping
     * the back stack.
     */
    private var fromAddPet: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_wellness_plan,
            container,
            false
        ).apply {
            recyclerRecommendations = findViewById(R.id.recyclerRecommendations)
            recyclerCategories = findViewById(R.id.recyclerCategories)
            clBack = findViewById(R.id.clBack)
            textViewPlanTitle = findViewById(R.id.textViewPlanTitle)
            textViewPlanBody = findViewById(R.id.textViewPlanBody)
            groupRecommendationHeader = findViewById(R.id.groupRecommendationHeader)
            collapsingToolbar = findViewById(R.id.collapsingToolbar)
            groupLoading = findViewById(R.id.groupLoading)
            layoutWellnessPlan = findViewById(R.id.layoutWellnessPlan)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView because the offset listener and the title colours use
        // groupRecommendationHeader and collapsingToolbar.
        setupCollapsingItems(view.findViewById<AppBarLayout>(R.id.appBarRecommendationContent))
        setUpAdapter()
        // Observers are tied to viewLifecycleOwner, so registering them here removes them
        // automatically when the view is destroyed.
        observeRecommendations()
        (activity as MainActivity).findViewById<View>(R.id.mainHeader).gone()

        // A non-empty petName argument marks entry from the add-pet flow. Example: petName "Rex"
        // gives true, and null or "" gives false.
        fromAddPet = !args?.petName.isNullOrEmpty()
        context?.fireWellnessPlanScreenViewed()
    }

    override fun onResume() {
        super.onResume()
        // Re-set on every resume so the back handler captures the selected pet as it is now.
        setClickListeners()
        setView()

        // The navigation argument takes precedence over the selected pet. If both are null, no
        // request is made here and the list keeps its current content.
        val petId = args?.petId ?: mainViewModel.selectedPet.value?.id

        petId?.let {
            mainViewModel.getPet(it)
            // Clearing the list first keeps the previous pet's or category's items from showing
            // while the new request loads.
            recommendationAdapter.submitList(null)
            viewModel.getRecommendationByTrackableCategories(
                it,
                RecommendationTrackableCategory.allCategory,
                RecommendationTrackableCategory.ALL.value
            )
        }

        // Builds a new horizontal layout manager and reattaches the same categoryAdapter on each
        // resume.
        setupCategoryListAdapter()
    }

    private fun setupCollapsingItems(appBar: AppBarLayout) {
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // The header text is visible only at exactly 0. Example: with totalScrollRange 200 and
        // offset -50, 50 - 200 = -150 is not COLLAPSED_SIZE and the offset is not 0, so the else
        // branch hides it.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            when {
                abs(verticalOffset) - appBarLayout.totalScrollRange == COLLAPSED_SIZE -> {
                    groupRecommendationHeader.invisible()
                }

                verticalOffset == EXPANDED_SIZE -> {
                    groupRecommendationHeader.visible()
                }
                else -> groupRecommendationHeader.invisible()
            }
        })
        // The toolbar title is drawn in the text colour once collapsed and is transparent while
        // expanded. The expanded state relies on the header's own title TextView instead.
        collapsingToolbar.setCollapsedTitleTextColor(
            ContextCompat.getColor(requireContext(), R.color.text_base)
        )
        collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(requireContext(), R.color.transparent)
        )
    }

    /**
     * Chooses text in this order: navigation arguments when petAge is present, then the selected
     * pet when it has a name, then loading placeholders. It runs on resume and on every
     * selected-pet emission, so the placeholders are replaced once the pet arrives.
     */
    private fun setView() {
        //In order to quickly set View To temporary Data before we have the Pet data
        //need to check if this is setting with arguments or selected pet
        if (!args?.petAge.isNullOrEmpty()) {
            collapsingToolbar.title = requireContext().getString(
                R.string.wellness_plan_main_title,
                args?.petName?.possessive()
            )
            textViewPlanTitle.text = requireContext().getString(
                R.string.wellness_plan_main_title,
                args?.petName?.possessive()
            )
            // Format arguments are passed as species, name, age and breed. This order has to match
            // the placeholders in wellness_plan_main_body.
            textViewPlanBody.text =
                requireContext().getString(
                    R.string.wellness_plan_main_body,
                    args?.petSpecies, args?.petName, args?.petAge, args?.petBreed
                )
        } else if (!mainViewModel.selectedPet.value?.name.isNullOrEmpty()) {
            val pet = mainViewModel.selectedPet.value
            collapsingToolbar.title = requireContext().getString(
                R.string.wellness_plan_main_title,
                pet?.name?.possessive()
            )
            textViewPlanTitle.text = requireContext().getString(
                R.string.wellness_plan_main_title,
                pet?.name?.possessive()
            )
            // Age comes from ageInString() on the pet rather than a stored string. Any null field
            // is passed to the format as null.
            textViewPlanBody.text =
                requireContext().getString(
                    R.string.wellness_plan_main_body,
                    pet?.species, pet?.name, pet?.ageInString(), pet?.breed
                )
        } else {
            //In case we don't have the data yet we make sure we have something temporary
            collapsingToolbar.title = requireContext()
                .getString(R.string.wellness_plan_main_title_loading)
            textViewPlanTitle.text = requireContext()
                .getString(R.string.wellness_plan_main_title_loading)
            textViewPlanBody.text =
                requireContext().getString(R.string.wellness_plan_main_body_loading)
        }
    }

    private fun setUpAdapter() {
        recommendationLayoutManager =
            LinearLayoutManager(
                context
            )
        recyclerRecommendations.apply {
            layoutManager = recommendationLayoutManager
            adapter = recommendationAdapter
            // Item animations are turned off, so whole-list resubmissions and section rebuilds
            // appear without change animations.
            itemAnimator = null
        }
    }

    private fun setClickListeners() {
        // This is a snapshot taken when the listener is set, and the back click reports this pet
        // even if the selection changes later.
        val pet = mainViewModel.selectedPet.value

        clBack.setOnClickListener {
            // Coming from add-pet navigates to the home destination instead of popping back to the
            // previous screen.
            if (fromAddPet) {
                WellnessPlanFragmentDirections.actionWellnessPlanFragmentToHomeFragment()
                    .also { action ->
                        NavigateUtils.navigateDirectionSafely(findNavController(), action)
                    }
            } else {
                findNavController().popBackStack()
            }
            pet?.let {
                context?.fireWellnessPlanBackClick(it)
            }
        }
    }

    private fun setupCategoryListAdapter() {
        recyclerCategories.apply {
            layoutManager = LinearLayoutManager(
                this@WellnessPlanFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = categoryAdapter
        }
    }

    override fun onSecondaryActionClick(
        recommendation: Recommendation,
        destination: ButtonDestination
    ) {

    }

    /**
     * Tracking is sent only when a pet is selected, with null species, breed or birthdate sent as
     * empty strings. Navigation happens only when the recommendation has a resourceId.
     */
    override fun onReadArticleClick(recommendation: Recommendation) {
        mainViewModel.selectedPet.value?.apply {
            requireContext().handleReadArticleClickTracking(
                recommendation.petId,
                species ?: "",
                breed ?: "",
                birthdate ?: "",
                recommendation
            )
        }
        recommendation.resourceId?.let { resourceId ->
            WellnessPlanFragmentDirections.actionWellnessPlanFragmentToArticleFragment(
                articleId = resourceId
            ).also { action ->
                NavigateUtils.navigateDirectionSafely(findNavController(), action)
            }
        }
    }

    /**
     * Tracking depends on a selected pet, but the chat start is attempted either way.
     */
    override fun onToChatClicked(recommendation: Recommendation) {
        mainViewModel.selectedPet.value?.apply {
            requireContext().handleToChatClickTracking(
                recommendation.petId,
                species ?: "",
                breed ?: "",
                birthdate ?: "",
                recommendation
            )
        }

        (activity as MainActivity).attemptToStartChat()
    }

    override fun onExpandClick(recommendation: Recommendation) {
        mainViewModel.selectedPet.value?.apply {
            requireContext().handleOnExpandClickTracking(
                recommendation.petId,
                species ?: "",
                breed ?: "",
                birthdate ?: "",
                recommendation
            )
        }
    }

    /**
     * The observer is registered before tracking starts so the result from trackerViewModel is
     * handled. Without a selected pet, nothing is started and a network-error toast is shown
     * instead.
     */
    override fun onTrackerClick(tracker: DomainTracker) {
        observeTrackerSelected()
        mainViewModel.selectedPet.value?.let { pet ->
            context?.fireWellnessPlanStartTrackingClick(pet , tracker)
            trackerViewModel.startTrackingClicked(pet.id , tracker)
        } ?: context?.toastGeneralNetworkError()
    }

    private fun observeRecommendations() {
        // LOADING shows the shimmer and hides the list. ERROR also keeps the shimmer visible,
        // hides the list and shows a toast. UNINITIALIZED changes nothing.
        viewModel.recommendations.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    groupLoading.visible()
                    recyclerRecommendations.invisible()
                }
                Status.SUCCESS -> {
                    val recommendations = it.data
                    // Only an empty non-null list takes this branch: it logs an analytics screen
                    // event and leaves the adapter's current items in place. Null data fails the
                    // == true check and goes to the else branch.
                    if (recommendations?.isEmpty() == true) {
                        Analytics.with(requireActivity()).screen(
                            "empty recommendations",
                            Properties().putValue("category", "myfuzzy petwellness plan")
                        )
                    } else {
                        // For the ALL category, items are grouped into sections and the carousel
                        // is rebuilt from them. For any other category, a flat list is shown and
                        // the carousel is left unchanged.
                        if (viewModel.categorySelected == RecommendationTrackableCategory.ALL.value) {
                            recommendationAdapter.addCategoriesAndSubmitList(it.data?.toMutableList())
                            updateCategoryList(it.data)
                        } else {
                            recommendationAdapter.submitListWithoutSections(it.data?.toMutableList())
                        }

                        // Scrolls back to the first item so a new category or pet starts at the
                        // top.
                        recommendationLayoutManager.smoothScrollToPosition(
                            recyclerRecommendations, null, 0
                        )
                    }

                    groupLoading.invisible()
                    recyclerRecommendations.visible()
                }
                Status.ERROR -> {
                    groupLoading.visible()
                    Toast.makeText(requireContext(), R.string.error_flow_detail, Toast.LENGTH_SHORT).show()
                    recyclerRecommendations.invisible()
                }
                Status.UNINITIALIZED -> {}
            }
        }
        // LiveData delivers the current value to a newly active observer, so this also fires once
        // after the view is created. A null pet turns its id into the string "null" through
        // toString().
        mainViewModel.selectedPet.observe(viewLifecycleOwner) { selectedPet ->
            viewModel.getRecommendationByTrackableCategories(
                selectedPet?.id.toString(),
                RecommendationTrackableCategory.allCategory,
                RecommendationTrackableCategory.ALL.value
            )
            setView()
        }
    }

    /**
     * On success with data, the tracker reminder sheet is shown until the shared preference says
     * it has been seen. After that, a snackbar names the tracker category in lowercase, and its Go
     * action pops this screen.
     */
    fun observeTrackerSelected() {
        trackerViewModel.trackerSelected.observe(viewLifecycleOwner) {
            when(it.status) {
                Status.SUCCESS -> {
                    it.data?.let { tracker->
                        if (!SharedPrefManager.getDefault().hasSeenTrackerReminderSheet) {
                            (activity as MainActivity).showTrackerReminderBottomSheet()
                        } else {
                            Snackbar.make(
                                requireActivity().findViewById(R.id.mainHeader),
                                this@WellnessPlanFragment.requireContext().getString(R.string.wellness_plan_recommendation_tracker_start, tracker.category.toString().lowercase(Locale.ROOT)),
                                Snackbar.LENGTH_LONG
                            ).setAction("Go") {
                                findNavController().popBackStack()
                            }.show()
                        }
                    }

                    // Re-requests with the view model's current category list and name, so the
                    // visible list stays on the chosen category after tracking starts.
                    mainViewModel.selectedPet.value?.id?.let { petId ->
                        viewModel.getRecommendationByTrackableCategories(
                            petId,
                            viewModel.categorySelectedList,
                            viewModel.categorySelected.toString()
                        )
                    }
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), R.string.error_flow_detail, Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    /**
     * Builds carousel items from the distinct trackable categories in order of first appearance,
     * with ALL appended last. Example: categories [A, B, A] become [A, B, ALL]. Null
     * recommendations pass null to getWellnessPlanCategoryList.
     */
    fun updateCategoryList(
        recommendations: List<Recommendation>?
    ) {
        val recommendationCategories = recommendations
            ?.distinctBy {
                it.trackableCategory
            }?.map { distinctItems ->
                distinctItems.trackableCategory
            }
            ?.toMutableList()
            ?.plus(RecommendationTrackableCategory.ALL)

        // The view model's current category is passed so the builder can mark which carousel item
        // is selected.
        categoryList = WellnessPlanCategory.getWellnessPlanCategoryList(
            viewModel.categorySelected,
            recommendationCategories
        )

        categoryAdapter.submitList(categoryList)
    }

    /**
     * Does nothing without a selected pet. Otherwise it reports the click, then sets isSelected so
     * that only the item at position is true.
     */
    override fun onCategorySelection(
        position: Int,
        categories: List<RecommendationTrackableCategory>,
        categoryName: String
    ) {
        val pet = mainViewModel.selectedPet.value

        pet?.let {
            context?.fireWellnessPlanCategoryCarouselClick(pet, categoryName)

            categoryList.forEachIndexed { index, item ->
                item.apply {
                    isSelected = index == position
                }
            }

            // The same list instance is resubmitted after its items have been changed in place.
            categoryAdapter.submitList(categoryList)
            // The category name passed here is compared with ALL.value by observeRecommendations
            // to choose between the sectioned and the flat list.
            viewModel.getRecommendationByTrackableCategories(
                it.id,
                categories,
                categoryName
            )
        }
    }

    companion object {
        /**
         * Both are compared in the offset listener. EXPANDED_SIZE 0 is the offset of a fully
         * expanded bar, and COLLAPSED_SIZE is compared with abs(offset) minus totalScrollRange.
         */
        private const val COLLAPSED_SIZE = 30
        private const val EXPANDED_SIZE = 0
    }
}

/**
 * Each of these keys equals the name of a field read from args in this file: petName, petSpecies,
 * petAge and petBreed.
 */
const val PET_NAME = "petName"

const val PET_SPECIES = "petSpecies"

const val PET_AGE = "petAge"

const val PET_BREED = "petBreed"
