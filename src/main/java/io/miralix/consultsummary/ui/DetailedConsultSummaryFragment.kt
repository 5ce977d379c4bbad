/*
 * Shows one consult summary for a pet: a list of consult detail items above a list of
 * recommendations, with a shimmer loading state and an error panel with a retry button. The pet
 * and consult ids come from navigation arguments or, if those are null, from the activity-shared
 * consult summary view model, and a blank id pops the screen. Each resume requests both the
 * summary and the consult's recommendations again, and one observer over both results switches the
 * layout between success, error and loading. Item clicks come back through the listener
 * interfaces, which send analytics events and then start other activities or navigate within the
 * graph.
 */
package io.miralix.consultsummary.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.activity.webview.WebViewActivity
import io.miralix.careplan.recommendation.domain.Action
import io.miralix.careplan.recommendation.domain.Product
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.segment.handleOnBuyNowClickTracking
import io.miralix.careplan.recommendation.segment.handleOnExpandClickTracking
import io.miralix.careplan.recommendation.segment.handleReadArticleClickTracking
import io.miralix.careplan.recommendation.segment.handleToChatClickTracking
import io.miralix.careplan.recommendation.ui.RecommendationViewModel
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter
import io.miralix.common.gone
import io.miralix.common.getScrollPercentage
import io.miralix.common.visible
import io.miralix.common.zipWith
import io.miralix.consultsummary.domain.ConsultProfile
import io.miralix.consultsummary.domain.ConsultRefresh
import io.miralix.consultsummary.domain.ConsultVet
import io.miralix.consultsummary.segment.fireRefreshConsultSummary
import io.miralix.core.Status
import io.miralix.product.ProductActivity
import io.miralix.tracker.domain.DomainTracker
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as the click listener for both adapters, so every item callback below runs in this fragment
 * with access to the shared view models.
 */
internal class DetailedConsultSummaryFragment : Fragment(), OnConsultItemClickListener, RecommendationItemAdapter.OnRecommendationItemClick {

    private lateinit var recyclerConsultDetails: RecyclerView
    private lateinit var recyclerRecommendations: RecyclerView
    private lateinit var cvContainer: CardView
    private lateinit var vElevation: View
    private lateinit var loadingContainer: ShimmerFrameLayout
    private lateinit var clError: ConstraintLayout
    private lateinit var buttonRefresh: Button
    private lateinit var textAllRecommendations: View

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so values written here,
     * such as petId or chatThreadId, stay visible to other fragments of that activity.
     */
    private val viewModel: ConsultSummaryViewModel by sharedViewModel()
    private val recommendationViewModel: RecommendationViewModel by sharedViewModel()
    private val args: DetailedConsultSummaryFragmentArgs by navArgs()
    /**
     * Empty until onViewCreated resolves them; onResume, the refresh button and the
     * recommendations link all use these fields.
     */
    private var petId: String = ""
    private var selectedConsultId: String = ""
    /**
     * Both adapters are created with the fragment and outlive each view, which is why
     * onDestroyView detaches them.
     */
    private var adapter = ConsultItemsAdapter(this)
    private var recommendationAdapter = RecommendationItemAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The status bar colour set next has no effect while the translucent status flag is on, so
        // the flag is cleared first.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.background_dark)
        val view = inflater.inflate(
            R.layout.fragment_detailed_consult_summary_layout,
            container,
            false
        )
        recyclerConsultDetails = view.findViewById(R.id.rvConsult)
        recyclerRecommendations = view.findViewById(R.id.recyclerConsultRecommendations)
        buttonRefresh = view.findViewById(R.id.buttonRefresh)
        textAllRecommendations = view.findViewById(R.id.textAllRecommendations)
        cvContainer = view.findViewById(R.id.cvContainer)
        vElevation = view.findViewById(R.id.vElevation)
        loadingContainer = view.findViewById(R.id.loadingConsultSummary)
        clError = view.findViewById(R.id.clError)
        return view
    }

    override fun onTrackerClick(tracker: DomainTracker) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupConsultDetailsRecyclerView()
        setupRecommendationsRecyclerView()
        setOnClickListeners()
        observeLiveData()
        // Navigation arguments win; the shared view model is only the fallback, and orEmpty turns
        // a missing value into a blank id.
        petId = args.petId ?: viewModel.petId.value.orEmpty()
        selectedConsultId = args.consultId ?: viewModel.selectedConsultSummaryId.value.orEmpty()
        // With either id blank, the screen pops right away and no screen event is sent.
        if (petId.isBlank() || selectedConsultId.isBlank()) {
            findNavController().popBackStack()
        } else {
            Analytics.with(requireActivity()).screen(
                "care plan vet consults",
                Properties().apply {
                    putValue("category", "care plans")
                }
            )
        }
    }

    private fun setOnClickListeners() {
        cvContainer.setOnClickListener {
            Analytics.with(requireContext()).track(
                "Button Clicked",
                Properties()
                    .putValue("location", "consult_summary")
                    .putValue("screen_title", "home_screen")
                    .putValue("text", "close_consult_summary")
            )
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }
        // Retries with the ids this fragment resolved, not with whatever the view model currently
        // holds.
        buttonRefresh.setOnClickListener {
            viewModel.fetchConsultSummary(petId, selectedConsultId)
        }
        textAllRecommendations.setOnClickListener {
            // The recommendations screen reads this pet and consult from the shared view model.
            viewModel.petId.value = petId
            viewModel.selectedConsultSummaryId.value = selectedConsultId
            findNavController().navigate(R.id.action_detailedConsultSummaryFragment_to_recommendationFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchConsultSummary(petId, selectedConsultId)
        recommendationViewModel.getRecommendationsByConsult(petId, selectedConsultId)
    }

    override fun onDestroyView() {
        // Clearing the adapters unregisters the old RecyclerViews from them, so the adapters kept
        // in fields do not hold the destroyed views.
        recyclerConsultDetails.adapter = null
        recyclerRecommendations.adapter = null
        super.onDestroyView()
    }

    override fun onDhtMemberClick(consultVet: ConsultVet) {
        Analytics.with(requireContext()).track(
            "Button Clicked",
            Properties()
                .putValue("location", "consult_summary")
                .putValue("screen_title", "home_screen")
                .putValue("text", "vet_name")
        )
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("URL", consultVet.url)
        requireContext().startActivity(intent)
    }

    override fun onChatTranscriptClick(chatThreadId: String) {
        // The thread id is stored in the shared view model before navigating to the transcript.
        viewModel.chatThreadId.value = chatThreadId
        if (viewModel.chatThreadId.value != null) {
            findNavController().navigate(R.id.action_detailedConsultSummaryFragment_to_chatTranscriptFragment)
        }
    }

    /**
     * The analytics event reads pet id, name and chat id from the view model, while the fetch uses
     * the fragment's own ids.
     */
    override fun onRefreshClicked() {
        val context = requireContext()
        val petId = viewModel.petId.value.orEmpty()
        val petName = viewModel.petName.value.orEmpty()
        val chatId = viewModel.chatId.value.orEmpty()
        val isFromChat = viewModel.isFromChat.value ?: false
        context.fireRefreshConsultSummary(
            petId = petId,
            petName = petName,
            chatId = chatId,
            isFromChat = isFromChat,
        )
        // The local petId above shadows the field, so this.petId is needed to fetch with the id
        // resolved in onViewCreated.
        viewModel.fetchConsultSummary(this.petId, selectedConsultId)
    }

    override fun onSecondaryActionClick(recommendation: Recommendation, destination: ButtonDestination) {
        // Only Action and Product recommendations react; buy-now tracking is sent for Product
        // alone, yet both types may open the product screen.
        if (recommendation is Action || recommendation is Product) {
            if (recommendation is Product) {
                requireContext().handleOnBuyNowClickTracking(
                    petId = recommendation.petId,
                    petType = viewModel.petType.value.orEmpty(),
                    petBreed = viewModel.petBreed.value.orEmpty(),
                    petBirthday = viewModel.petBirthday.value.orEmpty(),
                    recommendation = recommendation
                )
            }
            // Compares enum names, so only the PURCHASE destination starts the product screen.
            if (destination?.name == ButtonDestination.PURCHASE.name) {
                val intent = Intent(getContext(), ProductActivity::class.java)
                // Both extras come from the first product of the recommendation.
                intent.putExtra("handle_name", recommendation.products?.first()?.externalProductId)
                intent.putExtra("product_name", recommendation.products?.first()?.title)
                requireContext().startActivity(intent)
            }
        }
    }

    override fun onReadArticleClick(recommendation: Recommendation) {
        requireContext().handleReadArticleClickTracking(
            petId = recommendation.petId,
            petType = viewModel.petType.value.orEmpty(),
            petBreed = viewModel.petBreed.value.orEmpty(),
            petBirthday = viewModel.petBirthday.value.orEmpty(),
            recommendation = recommendation
        )
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.putExtra("To_Article_Fragment_Arg", true)
        intent.putExtra("Article_ID", recommendation.resourceId)
        // The consult id here is read from the view model, not from selectedConsultId, so it is
        // the view model's current value.
        intent.putExtra("Consult_ID", viewModel.selectedConsultSummaryId.value)
        startActivity(intent)
    }

    override fun onToChatClicked(recommendation: Recommendation) {
        requireContext().handleToChatClickTracking(
            petId = recommendation.petId,
            petType = viewModel.petType.value.orEmpty(),
            petBreed = viewModel.petBreed.value.orEmpty(),
            petBirthday = viewModel.petBirthday.value.orEmpty(),
            recommendation = recommendation
        )
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.putExtra("Post_Sign_Up_Chat_Arg", true)
        // The pet id is taken from the view model, not the fragment field.
        intent.putExtra("Pet_ID", viewModel.petId.value)
        startActivity(intent)
    }

    override fun onExpandClick(recommendation: Recommendation) {
        requireContext().handleOnExpandClickTracking(
            petId = recommendation.petId,
            petType = viewModel.petType.value.orEmpty(),
            petBreed = viewModel.petBreed.value.orEmpty(),
            petBirthday = viewModel.petBirthday.value.orEmpty(),
            recommendation = recommendation
        )
    }

    private fun observeLiveData() {
        // Emissions pair the consult result (first) with the recommendations result (second). The
        // branches are checked in order: success needs both, error needs either, loading needs
        // either. For example, consult SUCCESS with recommendations LOADING shows the shimmer,
        // while consult ERROR with recommendations LOADING shows the error panel because the error
        // check comes first.
        viewModel.consultItems.zipWith(recommendationViewModel.recommendations).observe(viewLifecycleOwner) {
            if (it.first.status == Status.SUCCESS && it.second.status == Status.SUCCESS) {
                // Copies the first ConsultProfile's pet name into the view model; onRefreshClicked
                // later reads it for its analytics event.
                it.first.data.orEmpty().find { item -> item is ConsultProfile }?.let { profile ->
                    viewModel.petName.value = (profile as ConsultProfile).petName
                }
                adapter.consultItems = it.first.data.orEmpty()
                recommendationAdapter.submitListWithoutSections(it.second.data?.toMutableList())
                loadingContainer.stopShimmer()
                loadingContainer.gone()
                clError.gone()
                recyclerConsultDetails.visible()
                recyclerRecommendations.visible()
                // The link to all recommendations is shown only when at least one recommendation
                // came back.
                textAllRecommendations.visibility = if (it.second.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            } else if (it.first.status == Status.ERROR || it.second.status == Status.ERROR) {
                loadingContainer.stopShimmer()
                loadingContainer.gone()
                recyclerConsultDetails.gone()
                recyclerRecommendations.gone()
                textAllRecommendations.gone()
                clError.visible()
            } else if (it.first.status == Status.LOADING || it.second.status == Status.LOADING) {
                loadingContainer.startShimmer()
                loadingContainer.visible()
                clError.gone()
                recyclerConsultDetails.gone()
                recyclerRecommendations.gone()
                textAllRecommendations.gone()
            }
        }
        // When a recommendation is completed, the list setup is redone and recommendations are
        // requested again, but only if both ids in the view model are non-null; these are the view
        // model's ids, not the fragment fields.
        recommendationViewModel.completeRecommendation.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    setupRecommendationsRecyclerView()
                    val petId = viewModel.petId.value
                    val consultSummaryID = viewModel.selectedConsultSummaryId.value
                    if (petId != null && consultSummaryID != null) {
                        recommendationViewModel.getRecommendationsByConsult(
                            petId,
                            consultSummaryID
                        )
                    }
                }
                Status.ERROR -> {
                    // An error result only shows its message; the list is not requested again.
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }
    }

    private fun setupConsultDetailsRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerConsultDetails.adapter = adapter
        recyclerConsultDetails.layoutManager = layoutManager

        // The shadow view's alpha follows scrolling of the consult list and is recomputed on every
        // scroll callback.
        recyclerConsultDetails.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No elevation shadow while a refresh item is shown
                val elevation = if(viewModel.consultItems.value?.data?.any { it is ConsultRefresh } == true) {
                    0f
                }
                else {
                    recyclerConsultDetails.getScrollPercentage()
                }

                vElevation.alpha = elevation
            }
        })
    }

    /**
     * Also called after each completed recommendation, reassigning a fresh layout manager and the
     * same adapter.
     */
    private fun setupRecommendationsRecyclerView() {
        val recommendationsLayoutManager = LinearLayoutManager(requireContext())
        recyclerRecommendations.layoutManager = recommendationsLayoutManager
        recyclerRecommendations.adapter = recommendationAdapter
        // With no item animator, resubmitted lists update without change animations.
        recyclerRecommendations.itemAnimator = null
    }
}
