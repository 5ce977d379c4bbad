/*
 * Shows the care-plan recommendations for one consult of one pet, and turns taps on the list into
 * tracking events, screen changes or feedback calls. The pet and consult ids come from the consult
 * summary view model, and every reload goes through viewModel.getRecommendationsByConsult. Its
 * results come back through the recommendations LiveData, which switches between the list and an
 * error text. The adapter calls back into the click handlers here, which send tracking events with
 * the pet's type, breed and birthday (an empty string when unset) and start ProductActivity or
 * MainActivity. A successful tracker start or a completed recommendation each fetch the list
 * again.
 */
package io.miralix.careplan.recommendation.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.careplan.recommendation.domain.Action
import io.miralix.careplan.recommendation.domain.Product
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.segment.trackArticleRead
import io.miralix.careplan.recommendation.segment.trackBuyNow
import io.miralix.careplan.recommendation.segment.trackChatNow
import io.miralix.careplan.recommendation.segment.trackExpansion
import io.miralix.careplan.recommendation.ui.customviews.ButtonDestination
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardBottomBarView
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.consultsummary.ui.ConsultSummaryViewModel
import io.miralix.core.Status
import io.miralix.product.ProductActivity
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.ui.TrackerViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * ARTICLE_ID and CONSULT_ID are the extra keys put on the article intent in onReadArticleClick.
 */
const val ARTICLE_ID = "Article_ID"
const val CONSULT_ID = "Consult_ID"
const val URL = "URL"

class RecommendationFragment : Fragment(),
    RecommendationItemAdapter.OnRecommendationItemClick {

    /**
     * Koin's sharedViewModel gives the hosting activity's instances, so these three view models
     * and their LiveData are shared with the activity's other fragments.
     */
    private val viewModel: RecommendationViewModel by sharedViewModel()
    private val consultSummaryViewModel: ConsultSummaryViewModel by sharedViewModel()
    private val trackerViewModel: TrackerViewModel by sharedViewModel()
    /**
     * Set in onCreateView, before setView or any observer touches it, since both run only after
     * the view exists.
     */
    private lateinit var recyclerRecommendations: RecyclerView
    /**
     * Built once per fragment instance with this fragment as its click listener, so it outlives
     * view recreation and setView simply attaches it again.
     */
    private var recommendationAdapter =
        RecommendationItemAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView =
            inflater.inflate(R.layout.fragment_careplan_recommendations, container, false)

        recyclerRecommendations = fragmentView.findViewById(R.id.recyclerRecommendations)

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // The adapter is attached again on every resume, and the fetch runs only when both the pet
        // id and the selected consult id are non-null. If either is null, no request is made and
        // the list keeps whatever it last showed.
        setView()

        consultSummaryViewModel.petId.value?.let {
            consultSummaryViewModel.selectedConsultSummaryId.value?.let { consultId ->
                viewModel.getRecommendationsByConsult(
                    it,
                    consultId
                )
            }
        }
    }

    /**
     * Only the PURCHASE destination does anything, and only for Action or Product recommendations.
     * Both branches open ProductActivity with the first product's external id and title, but only
     * the Product branch also sends a buy-now event.
     */
    override fun onSecondaryActionClick(recommendation: Recommendation, destination: ButtonDestination) {
        when (recommendation) {
            is Action -> {
                // Compares the enum names, so a null destination gives a null name and matches no
                // branch.
                when (destination?.name) {
                    ButtonDestination.PURCHASE.name -> {
                        val intent = Intent(context, ProductActivity::class.java)
                        intent.putExtra("handle_name",  recommendation.products.first().externalProductId)
                        intent.putExtra("product_name", recommendation.products.first().title)
                        requireContext().startActivity(intent)
                    }
                }
            }
            is Product -> {
                when (destination?.name) {
                    ButtonDestination.PURCHASE.name -> {
                        val intent = Intent(context, ProductActivity::class.java)
                        intent.putExtra("handle_name",  recommendation.products.first().externalProductId)
                        intent.putExtra("product_name", recommendation.products.first().title)
                        requireContext().startActivity(intent)

                        // The event is sent after the activity has been started, and only when a
                        // pet id is known.
                        consultSummaryViewModel.petId.value?.let {
                            requireContext().trackBuyNow(
                                it,
                                consultSummaryViewModel.petType.value ?: "",
                                consultSummaryViewModel.petBreed.value ?: "",
                                consultSummaryViewModel.petBirthday.value ?: "",
                                recommendation
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The read event is sent first, when a pet id exists. Then MainActivity is opened with the
     * article flag, the recommendation's resourceId and the current consult id, which may be null.
     */
    override fun onReadArticleClick(recommendation: Recommendation) {
        consultSummaryViewModel.petId.value?.let {
            requireContext().trackArticleRead(
                it,
                consultSummaryViewModel.petType.value ?: "",
                consultSummaryViewModel.petBreed.value ?: "",
                consultSummaryViewModel.petBirthday.value ?: "",
                recommendation
            )
        }

        val intent =
            Intent(requireContext(), MainActivity::class.java)
                .apply {
                    putExtra("To_Article_Fragment_Arg", true)
                    putExtra(ARTICLE_ID, recommendation.resourceId)
                    putExtra(CONSULT_ID, consultSummaryViewModel.selectedConsultSummaryId.value)
                }
        startActivity(intent)
    }

    /**
     * MainActivity is opened with the chat flag whether or not a pet id exists, so the Pet_ID
     * extra may be null.
     */
    override fun onToChatClicked(recommendation: Recommendation) {
        consultSummaryViewModel.petId.value?.let {
            requireContext().trackChatNow(
                it,
                consultSummaryViewModel.petType.value ?: "",
                consultSummaryViewModel.petBreed.value ?: "",
                consultSummaryViewModel.petBirthday.value ?: "",
                recommendation
            )
        }

        val intent =
            Intent(requireContext(), MainActivity::class.java)
                .apply {
                    putExtra("Post_Sign_Up_Chat_Arg", true)
                    putExtra("Pet_ID", consultSummaryViewModel.petId.value)
                }
        startActivity(intent)
    }

    /**
     * Only records the expansion event, when a pet id exists; this handler changes nothing on
     * screen.
     */
    override fun onExpandClick(recommendation: Recommendation) {
        consultSummaryViewModel.petId.value?.let {
            requireContext().trackExpansion(
                it,
                consultSummaryViewModel.petType.value ?: "",
                consultSummaryViewModel.petBreed.value ?: "",
                consultSummaryViewModel.petBirthday.value ?: "",
                recommendation
            )
        }
    }

    override fun onTrackerClick(tracker: DomainTracker) {
        // Starts tracking for the consult's pet, as the wellness plan does.
        consultSummaryViewModel.petId.value?.let { trackerViewModel.startTrackingClicked(it, tracker) }
    }

    /** Votes and skip reach the backend for the consult's pet; the view model then reloads the list. */
    override fun bottomBarListener(recommendation: Recommendation): RecommendationCardBottomBarView.RecommendationCardBottomBarClickListeners =
        object : RecommendationCardBottomBarView.RecommendationCardBottomBarClickListeners {
            // Both ids are read once, when the adapter asks for this listener, and a null becomes
            // an empty string. Later changes to the selected pet or consult do not reach a
            // listener that already exists.
            private val petId = consultSummaryViewModel.petId.value.orEmpty()
            private val consultId = consultSummaryViewModel.selectedConsultSummaryId.value.orEmpty()
            override fun onUpVoteClick() = viewModel.submitRecommendationFeedback(petId, recommendation.id, consultId, true)
            override fun onDownVoteClick() = viewModel.submitRecommendationFeedback(petId, recommendation.id, consultId, false)
            override fun onSkipClick() = viewModel.skipRecommendation(petId, recommendation.id, consultId)
        }

    private fun setView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerRecommendations.layoutManager = layoutManager
        recyclerRecommendations.adapter = recommendationAdapter
        // A null item animator turns off change animations, so each list that is submitted again
        // redraws without animation.
        recyclerRecommendations.itemAnimator = null
    }

    private fun observeLiveData() {
        // LOADING hides both the error text and the list. SUCCESS passes the data, cast to
        // List<Recommendation>, to the adapter and shows the list. ERROR shows only the error
        // text, and any other status leaves the views as they are.
        viewModel.recommendations.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    requireView().findViewById<TextView>(R.id.textErrorRecommendations).invisible()
                    recyclerRecommendations.invisible()
                }
                Status.SUCCESS -> {
                    recommendationAdapter.addSectionAndSubmitList(it.data as List<Recommendation>)
                    requireView().findViewById<TextView>(R.id.textErrorRecommendations).invisible()
                    recyclerRecommendations.visible()
                }
                Status.ERROR -> {
                    requireView().findViewById<TextView>(R.id.textErrorRecommendations).visible()
                    recyclerRecommendations.invisible()
                }
                else -> {}
            }
        }
        // A started tracker shows as started once the list is fetched again.
        trackerViewModel.trackerSelected.observe(viewLifecycleOwner) {
            // Here the ids fall back to empty strings, so unlike in onResume a reload is requested
            // even when no pet or consult is selected.
            if (it.status == Status.SUCCESS) viewModel.getRecommendationsByConsult(
                consultSummaryViewModel.petId.value.orEmpty(), consultSummaryViewModel.selectedConsultSummaryId.value.orEmpty())
        }
        // Only ERROR results reach the user, as a long toast carrying the result's message.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.ERROR -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }
        // On SUCCESS the adapter is attached again and the same pet and consult are fetched, but
        // only when both ids are set. On ERROR its message is shown as a toast.
        viewModel.completeRecommendation.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.ERROR -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                }
                Status.SUCCESS -> {
                    setView()
                    consultSummaryViewModel.petId.value?.let {
                        consultSummaryViewModel.selectedConsultSummaryId.value?.let { consultId ->
                            viewModel.getRecommendationsByConsult(
                                it,
                                consultId
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
