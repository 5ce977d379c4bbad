/*
 * Builds the home screen: a list in a RecyclerView filled by HomeAdapter, plus a rewards header
 * above it. Views are bound in onCreateView, LiveData observers are attached in onViewCreated, and
 * onResume attaches the adapter and asks the shared MainViewModel for pets. A successful pet load
 * can trigger a one-time fetch of the pet named in the navigation arguments. The observers then
 * replace the adapter's items, and adapter callbacks fire analytics before starting activities or
 * navigating. The rewards header is filled from the full progress summary, then patched from snack
 * bar summaries that fall back to the last progress summary.
 */
package io.miralix.home.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hanks.htextview.scale.ScaleTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.academy.tracks.trackOnCourseClickEvent
import io.miralix.activity.main.MainActivity
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.segment.handleOnExpandClickTracking
import io.miralix.careplan.recommendation.segment.handleReadArticleClickTracking
import io.miralix.careplan.recommendation.segment.handleToChatClickTracking
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter
import io.miralix.chat.ui.ChatViewModel
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.common.toastGeneralNetworkError
import io.miralix.common.visible
import io.miralix.constants.Constants
import io.miralix.constants.Views
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.core.Status
import io.miralix.course.ui.CourseDetailActivity
import io.miralix.fragment.FuzzyNavigationFragment
import io.miralix.home.AddPet
import io.miralix.home.DomainArticle
import io.miralix.home.PetV2
import io.miralix.home.domain.DomainActionItemType
import io.miralix.home.domain.HomeLoading
import io.miralix.home.segment.actionItemCtaClicked
import io.miralix.home.segment.actionItemDismissedClicked
import io.miralix.home.segment.fireWellnessCategoryClicked
import io.miralix.home.segment.trackUpdatePetProfileClicked
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity
import io.miralix.pet.ui.screens.PetActivity
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.rewards.domain.RewardProgressSummary
import io.miralix.settings.ui.screens.SettingsActivity
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.segment.fireTrackerReminderStartTrackingClick
import io.miralix.tracker.segment.fireTrackerReminderUpdateClick
import io.miralix.tracker.ui.list.OnTrackerClick
import io.miralix.utils.NavigateUtils
import io.miralix.utils.RewardSnackBar
import io.miralix.utils.TooltipUtils
import io.miralix.utils.segment.ctaClicked
import io.miralix.utils.segment.dismissClicked
import io.miralix.utils.showAnimation
import io.miralix.wellnessplan.segment.fireWellnessPlanUpdateProfileClick
import io.miralix.wellnessplan.segment.fireWellnessPlanViewNowClick
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeFragment : FuzzyNavigationFragment(), OnPetSelectedListener, RecommendationItemAdapter.OnRecommendationItemClick, OnTrackerClick {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so selected pet, pet list and home
     * data are shared with other fragments of the same activity.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val chatViewModel: ChatViewModel by sharedViewModel()
    private val args: HomeFragmentArgs by navArgs()
    /**
     * Starts empty with this fragment as its listener; its pets are replaced on each successful
     * pet list load.
     */
    private val petNameAdapter = PetNameAdapter(emptyList(), this)
    /**
     * This fragment is passed as each of the adapter's three listener arguments, matching the
     * callback interfaces it implements.
     */
    private val homeAdapter = HomeAdapter(this, this, this)
    /**
     * Set in onCreateView; observers and setupRecyclerViews run later, so they always find it
     * initialised.
     */
    private lateinit var rvHome: RecyclerView
    private lateinit var headerRewards: View
    /**
     * Makes the petId navigation argument act only once per fragment instance; it lives in a plain
     * field, so a recreated fragment starts at false again.
     */
    private var petArgHandled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recorded each time the view is created, so returning from the back stack logs another
        // homepage view.
        AnalyticsInterface.trackViewEvent(Views.Homepage.value)
        // Changes the host activity's window, not just this fragment, and nothing here sets the
        // flag back.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val v = inflater.inflate(R.layout.fragment_home_layout, container, false)
        rvHome = v.findViewById(R.id.rvHome)
        headerRewards = v.findViewById(R.id.headerRewards)
        return v
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also fires on every view creation, alongside the view event sent from onCreateView.
        Analytics.with(requireActivity()).screen("care plan", Properties().putValue("category", "care plans"))
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Adapter wiring is redone on every resume, and the pet list is fetched
        // again each time the screen returns.
        setupRecyclerViews()
        mainViewModel.getPets()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        AnalyticsInterface.clearDisposables()
    }


    /* CALLBACK FROM ADAPTERS */
    override fun onPetSelected(pet: PetV2) {
        // Only a different pet resets the list: tapping the pet already selected changes nothing.
        // The single PetProfile placeholder shows until homeData emits for the new pet.
        if (mainViewModel.selectedPet.value?.id != pet.id) {
            //Reset the home list while the selected pet loads
            homeAdapter.homeData = arrayListOf(PetProfile(null, true))
            mainViewModel.selectPet(pet)
        }
    }

    override fun completePetProfile(actionItemId: String) {
        val intent = Intent(requireContext(), PetActivity::class.java)
        // Needs a selected pet; the non-null assertion throws if none has loaded yet.
        intent.putExtra("Pet_ID", mainViewModel.selectedPet.value!!.id)
        requireContext().startActivity(intent)
    }
    override fun requestMedicalRecords(actionItemId: String, type: DomainActionItemType) {
        // A missing win-back value is tracked as false, here and in the other action item
        // callbacks.
        requireContext().actionItemCtaClicked(type, mainViewModel.isWinBack.value ?: false)
        val intent = Intent(requireContext(), MedicalRecordsActivity::class.java)
        intent.putExtra("Pet_ID", mainViewModel.selectedPet.value!!.id)
        intent.putExtra("Is_Request_Arg", true)
        intent.putExtra("Is_vaccine_Arg", false)
        // The tapped card's id: a sent request completes that card.
        intent.putExtra("Action_Item_ID", actionItemId)
        startActivity(intent)
    }

    override fun setReminder(type: DomainActionItemType) {
        requireContext().actionItemCtaClicked(type, mainViewModel.isWinBack.value ?: false)
        val intent = Intent(requireContext(), SettingsActivity::class.java)
        intent.putExtra("to_reminders_arg", true)
        intent.putExtra("selected_pet_id", mainViewModel.selectedPet.value?.id)
        // Sends the ids from the last loaded pet list; with no list loaded the extra is null.
        intent.putStringArrayListExtra("pet_ids", mainViewModel.petsList.value?.data?.map { it.id } as ArrayList<String>?)
        startActivity(intent)
    }

    override fun completeActionItem(actionItemId: String, type: DomainActionItemType) {
        // Completion goes to the view model first; the dismissal event is tracked after it.
        mainViewModel.completeActionItem(actionItemId)
        requireContext().actionItemDismissedClicked(type, mainViewModel.isWinBack.value ?: false)
    }

    override fun onConsultClicked(consultLatestItem: ConsultLatestItem) {
        Analytics.with(requireContext()).track(
            "CTA Clicked",
            Properties().apply {
                putValue("location", "consult_summary")
                putValue("screen_title", "home_screen")
                putValue("text", "view_full_consult_summary")
            }
        )
        val intent = Intent(requireContext(),  ConsultSummaryActivity::class.java)
        intent.putExtra("Pet_ID", mainViewModel.selectedPet.value?.id)
        intent.putExtra("pet_breed", mainViewModel.selectedPet.value?.breed)
        intent.putExtra("pet_type", mainViewModel.selectedPet.value?.species)
        intent.putExtra("pet_birthday", mainViewModel.selectedPet.value?.birthdate)
        // The consult id is passed as a String extra, so the receiving screen reads it as a
        // string.
        intent.putExtra("Consult_ID",  java.lang.String.valueOf(consultLatestItem.id))
        // The conversation is looked up by the current chat type, treating a missing type as an
        // empty string; an unknown conversation also becomes an empty string.
        intent.putExtra("chat_id",
            chatViewModel.getConversationId(chatViewModel.typeChat.value ?: "") ?: ""
        )
        requireContext().startActivity(intent)
    }

    override fun onArticleClicked(article: DomainArticle) {
        Analytics.with(requireContext()).track("Academy Article Click", Properties().apply { putValue("name", article.title) })
        mainViewModel.selectArticle(article)
        // Navigation runs through the host activity, so the host must be a MainActivity or the
        // cast throws.
        activity?.let {
            (it as MainActivity).navigateToArticlesFragment()
        }
    }

    override fun onCourseClicked(courseId: Int, courseTitle: String, courseButtonText: String) {
        requireContext().trackOnCourseClickEvent(courseButtonText, courseTitle)
        val intent = Intent(requireContext(), CourseDetailActivity::class.java)
        intent.putExtra("course_id", courseId)
        requireContext().startActivity(intent)
    }

    override fun onDashExperimentClicked(experimentId: String) {
        context?.ctaClicked()
        // The experiment id is stored in the shared view model before navigating, so the
        // destination can read which experiment was chosen.
        mainViewModel.selectExperiment(experimentId)
        // Navigate to the experiment fragment.
        activity?.let {
            (it as MainActivity).navigateToExperimentFragment()
        }
    }

    override fun onDashExperimentDismissed(experimentId: String) {
        context?.dismissClicked()
        mainViewModel.dismissExperiment(experimentId)
    }
    override fun onWellnessCategoryClicked(category: String) {
        // The category is set on the shared view model before navigating, the same way as for
        // articles and experiments.
        mainViewModel.setEverydayWellnessCategory(category)
        requireContext().fireWellnessCategoryClicked(category)
        activity?.let {
            (it as MainActivity).navigateToEverydayWellnessFragment()
        }
    }
    override fun toPetEdit() {
        context?.fireWellnessPlanUpdateProfileClick()
        // With no selected pet, only the update-profile event fires and no screen opens.
        mainViewModel.selectedPet.value?.let {
            requireContext().trackUpdatePetProfileClicked(it)
            val intent = Intent(context,  PetActivity::class.java)
            intent.putExtra("Pet_ID", it.id)
            intent.putExtra("Is_Add_Pet_Arg", false)
            requireContext().startActivity(intent)
        }
    }

    override fun toPetAdd() {
        val intent = Intent(context,  PetActivity::class.java)
        // Add mode carries no pet id, unlike the edit path in toPetEdit.
        intent.putExtra("Is_Add_Pet_Arg", true)
        requireContext().startActivity(intent)
    }

    override fun toWellnessPlan() {
        mainViewModel.selectedPet.value?.let {
            context?.fireWellnessPlanViewNowClick(it)
        }
        // Hides the activity's main header before leaving, since this fragment's navigation
        // doesn't restore it.
        gone(requireActivity().findViewById(R.id.mainHeader))
        val action = HomeFragmentDirections.actionHomeFragmentToWellPlanFragment()
        NavigateUtils.navigateDirectionSafely(this.findNavController(), action)
    }

    override fun onReadArticleClick(recommendation: Recommendation) {
        // Tracking runs only when a pet is selected, and a missing species, breed or birthdate is
        // sent as an empty string.
        mainViewModel.selectedPet.value?.let {
            requireContext().handleReadArticleClickTracking(
                recommendation.petId,
                petType = it.species ?: "",
                petBreed = it.breed ?: "",
                petBirthday = it.birthdate ?: "",
                recommendation = recommendation)
        }

        // Navigation happens only when the recommendation points to a resource; tracking above
        // fires either way.
        recommendation.resourceId?.let {
            val action = HomeFragmentDirections.actionHomeFragmentToArticleFragment(it, null, "Article_To_Home")
            gone(requireActivity().findViewById(R.id.mainHeader))
            NavigateUtils.navigateDirectionSafely(this.findNavController(), action)
        }
    }

    override fun onToChatClicked(recommendation: Recommendation) {
        mainViewModel.selectedPet.value?.let {
            requireContext().handleToChatClickTracking(
                recommendation.petId,
                petType = it.species ?: "",
                petBreed = it.breed ?: "",
                petBirthday = it.birthdate ?: "",
                recommendation = recommendation)
        }
        // Opens MainActivity again with the post-sign-up chat flag and the recommendation's own
        // pet id, not necessarily the selected pet's.
        val intent = Intent(requireContext(),  MainActivity::class.java)
        intent.putExtra("Post_Sign_Up_Chat_Arg", true)
        intent.putExtra("Pet_ID", recommendation.petId)
        startActivity(intent)
    }

    override fun onExpandClick(recommendation: Recommendation) {
        mainViewModel.selectedPet.value?.let {
            requireContext().handleOnExpandClickTracking(
                recommendation.petId,
                petType = it.species ?: "",
                petBreed = it.breed ?: "",
                petBirthday = it.birthdate ?: "",
                recommendation = recommendation)
        }
    }

    override fun onSecondaryActionClick(
        recommendation: Recommendation,
        destination: ButtonDestination
    ) {
    }

    override fun onStartTrackingClick(tracker: DomainTracker) {
        Log.d("Wellness-Tracker", "onStartTrackingClick: $tracker")
        mainViewModel.selectedPet.value?.let {
            context?.fireTrackerReminderStartTrackingClick(it, tracker)
        }
        // Both tracker callbacks end in updateTracker, and its result comes back through the
        // updatedTracker observer below.
        mainViewModel.updateTracker(tracker)
    }

    override fun onTrackerClick(tracker: DomainTracker) {
        Log.d("Wellness-Tracker", "onTrackerClick: $tracker")
        mainViewModel.selectedPet.value?.let {
            context?.fireTrackerReminderUpdateClick(it, tracker)
        }
        mainViewModel.updateTracker(tracker)
    }

    override fun getCorrespondingBottomNavigationPosition(): Int {
        return Constants.HOME_NAV_POSITION
    }

    /* SETUP VIEWS */
    private fun setupRecyclerViews() {
        // A fresh layout manager is made each time, since this runs on every resume.
        val layoutManager = LinearLayoutManager(context)

        rvHome.adapter = homeAdapter
        rvHome.layoutManager = layoutManager

    }
    /* SETUP LIVEDATA OBSERVES */
    private fun observeLiveData() {
        // Observers are attached to the view lifecycle, so they receive updates while the view
        // exists.
        mainViewModel.petsList.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    if (!it.data.isNullOrEmpty()) {
                        // The chat view model gets the same pet list, so chat screens see the pets
                        // loaded here.
                        chatViewModel.petsList.value = it.data
                        // Pet list followed by the "add pet" entry
                        petNameAdapter.pets = (it.data as ArrayList<PetV2>).plus(AddPet()).toList()
                        // A full data-set refresh rebinds every pet entry, including the trailing
                        // add-pet item.
                        petNameAdapter.notifyDataSetChanged()

                        // Runs on the first non-empty success only. For example, opened with petId
                        // "p1": the first load calls getPet("p1") and sets the flag, and later
                        // reloads from onResume skip it.
                        args.petId?.takeIf { !petArgHandled }?.let { petId ->
                            petArgHandled = true
                            mainViewModel.getPet(petId)
                        }
                        // Unlike the petId check, this runs on every non-empty pet list success.
                        mainViewModel.checkForDeepLinkCategory()
                    } else {
                        // With no pets the rewards header is hidden; the home list is left as it
                        // was.
                        gone(headerRewards)
                    }
                }
                Status.LOADING -> {
                    // The loading placeholder replaces the list only while showLoading is true,
                    // otherwise current items stay during reloads; showLoading must already hold a
                    // value or the assertion throws.
                    if (mainViewModel.showLoading.value!!) {
                        homeAdapter.homeData = arrayListOf(HomeLoading())
                    }
                }
                Status.ERROR -> {
                    gone(headerRewards)
                    if (mainViewModel.showLoading.value!!) {
                        homeAdapter.homeData = arrayListOf(HomeLoading())
                    }
                }
                else -> {}
            }
        }

        mainViewModel.homeData.observe(viewLifecycleOwner) {
            when(it.status) {
                Status.SUCCESS -> {
                    // The win-back flag is copied on every success, defaulting to false when the
                    // view model has none.
                    homeAdapter.isWinBck = mainViewModel.isWinBack.value ?: false
                    homeAdapter.homeData = it.data!!
                }
                Status.LOADING -> {
                    if (mainViewModel.showLoading.value!!) {
                        homeAdapter.homeData = arrayListOf(HomeLoading())
                    }
                }
                else -> {
                    // Any other status, including ERROR, shows the loading placeholder whatever
                    // showLoading says.
                    homeAdapter.homeData = arrayListOf(HomeLoading())
                }
            }
        }

        mainViewModel.updatedTracker.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { data ->
                        if (!SharedPrefManager.default.hasSeenTrackerReminderSheet) {
                            (activity as MainActivity).showTrackerReminderBottomSheet()
                        }

                        // The tracker row is updated in place only if the adapter currently holds
                        // its view holder.
                        homeAdapter.trackersViewHolder?.onTrackerUpdate(data)
                    }
                }
                Status.ERROR -> {
                    context?.let { c ->
                        toastGeneralNetworkError(c)
                    }
                }
                else -> {}// Do nothing for loading.
            }
        }

        mainViewModel.rewardProgressSummary.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> it.data?.run { setRewardsContent(this) }
                // An error calls setRewardsContent with no summary, so the header shows
                // placeholders and the error title.
                Status.ERROR -> setRewardsContent()
                else -> {}
            }
        }
        mainViewModel.rewardSnackBarSummary.observe(viewLifecycleOwner) {
            it?.run { updateRewardsContent(this) }
        }
    }

    /**
     * Hides the header, fills every field, then shows it again. With a null summary the counts
     * read "--", the title is the error string and the circle has max 0 and progress 0. With
     * pointsEarned 30 and pointsPossible 100, the circle animates to 30 of 100 and the text reads
     * "30" and "/100".
     */
    private fun setRewardsContent(progress: RewardProgressSummary? = null) {
        gone(headerRewards)

        // These values can be either the summary's value or the "--" string, which is why toString
        // is applied when they are shown.
        val availableTasks = progress?.tasksDue ?: "--"
        val availableRewards = progress?.rewardsAvailable ?: "--"
        val earnedPoints = progress?.pointsEarned ?: 0
        val totalPoints = progress?.pointsPossible ?: 0
        val streakCount = progress?.streakCount?.toString() ?: "--"
        val totalPointCount = progress?.pointsOverall?.toString() ?: "--"


        // This counter lives in the activity's layout, not the fragment's, and is skipped when the
        // activity or view is absent.
        activity?.findViewById<ConstraintLayout>(R.id.viewRewardCounter)?.run {
            findViewById<TextView>(R.id.textStreakCount).text = streakCount
            findViewById<TextView>(R.id.textPointCount).text = totalPointCount
        }

        headerRewards.findViewById<TextView>(R.id.textHomeRewardsHeader).text =
            progress?.title ?: getString(R.string.home_rewards_error)
        headerRewards.findViewById<View>(R.id.containerHomeRewardsTasksDueToday).run {
            findViewById<TextView>(R.id.textRewardsStatusSubtitle).text =
                getString(R.string.home_rewards_status_tasks_today)
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusCount),
                availableTasks.toString()
            )
        }
        headerRewards.findViewById<View>(R.id.containerHomeRewardsAvailable).run {
            findViewById<TextView>(R.id.textRewardsStatusSubtitle).text =
                getString(R.string.home_rewards_status_available)
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusCount),
                availableRewards.toString()
            )
        }
        headerRewards.findViewById<View>(R.id.containerHomeRewardsPoints)?.run {
            with(findViewById<CircularProgressBar>(R.id.progressCircle)) {
                progressMax = totalPoints.toFloat()
                setProgressWithAnimation(earnedPoints.toFloat(), PROGRESS_ANIMATION_DURATION)
            }
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusCount),
                if (progress != null) earnedPoints.toString() else "--"
            )
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusTotal),
                if (progress != null) "/${totalPoints}" else "/--"
            )
            // Each call sets a new listener, replacing the one from the previous call.
            findViewById<LinearLayout>(R.id.containerRewardsStatusSubtitle).setOnClickListener {
                it.setClickBounce()
                this@HomeFragment.context?.let { safeContext ->
                    val tooltip = TooltipUtils.getTooltip(
                        safeContext,
                        viewLifecycleOwner,
                        getString(R.string.home_rewards_progress_info)
                    )
                    // The tooltip is shown below the tapped view only when TooltipUtils returns
                    // one.
                    if (tooltip != null) {
                        TooltipUtils.showBelowClick(it, tooltip)
                    }
                }
            }
        }
        visible(headerRewards)
    }

    /**
     * Patches the header from a snack bar summary. Each value comes from the snack bar first, then
     * from the last progress summary, and is shown as "--" if both are missing. The title, the
     * circle's maximum and the "/total" text are left as setRewardsContent set them.
     */
    private fun updateRewardsContent(snackBarSummary: RewardSnackBar) {
        val rewardsTasksDueToday =
            snackBarSummary.tasksDue ?: mainViewModel.rewardProgressSummary.value?.data?.tasksDue
        val availableRewards =
            snackBarSummary.rewardsAvailable
                ?: mainViewModel.rewardProgressSummary.value?.data?.rewardsAvailable
        // The week's points are converted with toInt before falling back to the progress summary's
        // pointsEarned.
        val updatedCurrentWeekPoints =
            snackBarSummary.currentWeekPoints?.toInt() ?: mainViewModel.rewardProgressSummary.value?.data?.pointsEarned
        // The total feeds only the activity's point counter below, with pointsOverall as its
        // fallback.
        val updatedTotalPoints =
            snackBarSummary.totalPoints ?: mainViewModel.rewardProgressSummary.value?.data?.pointsOverall

        headerRewards.findViewById<View>(R.id.containerHomeRewardsTasksDueToday).run {
            findViewById<TextView>(R.id.textRewardsStatusSubtitle).text =
                getString(R.string.home_rewards_status_tasks_today)
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusCount),
                rewardsTasksDueToday?.toString() ?: "--"
            )
        }
        headerRewards.findViewById<View>(R.id.containerHomeRewardsAvailable).run {
            findViewById<TextView>(R.id.textRewardsStatusSubtitle).text =
                getString(R.string.home_rewards_status_available)
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusCount),
                availableRewards?.toString() ?: "--"
            )
        }
        headerRewards.findViewById<View>(R.id.containerHomeRewardsPoints).run {
            with(findViewById<CircularProgressBar>(R.id.progressCircle)) {
                // The circle moves only when a point value exists; otherwise it keeps its previous
                // progress against the earlier maximum.
                updatedCurrentWeekPoints?.let { points ->
                    setProgressWithAnimation(
                        points.toFloat(),
                        PROGRESS_ANIMATION_DURATION
                    )
                }
            }
            showAnimation(
                findViewById<ScaleTextView>(R.id.textRewardsStatusCount),
                updatedCurrentWeekPoints?.toString() ?: "--"
            )
        }

        activity?.findViewById<ConstraintLayout>(R.id.viewRewardCounter)?.run {
            findViewById<TextView>(R.id.textPointCount).text = updatedTotalPoints?.toString() ?: "--"
        }
    }

    companion object {
        /**
         * Duration in milliseconds for the progress circle animation, used by both
         * setRewardsContent and updateRewardsContent.
         */
        private const val PROGRESS_ANIMATION_DURATION = 1500L
    }
}
