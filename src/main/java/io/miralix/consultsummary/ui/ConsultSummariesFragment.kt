/*
 * Shows the consult history screen: a collapsing toolbar over a RecyclerView of consult summaries,
 * with separate views for the empty, error and loading states. The view model comes from Koin's
 * sharedViewModel, so it is scoped to the host activity. Other screens that share it see the pet
 * id read here and the selected consult id written here. Data is requested in onResume. The
 * consultList observer set up in onViewCreated chooses which views are visible and feeds the
 * adapter. Tapping a consult row calls back into this fragment, which records the chosen id and
 * navigates to the detail screen.
 */
package io.miralix.consultsummary.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.ui.HomeEntity

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConsultSummariesFragment : Fragment(), OnConsultSummaryClickListener {

    private val viewModel: ConsultSummaryViewModel by sharedViewModel()
    private lateinit var clEmptyConsult: ConstraintLayout
    private lateinit var clLoading: ConstraintLayout
    private lateinit var clError: ConstraintLayout
    private lateinit var rvConsultSummaries: RecyclerView
    private lateinit var nestedContainer: NestedScrollView
    private lateinit var emptyChatClButton: ConstraintLayout

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    /**
     * The adapter is created with the fragment and lives longer than any single view.
     * setupRecyclerView attaches it to each new RecyclerView, and onDestroyView detaches it.
     */
    val adapter = ConsultSummariesAdapter(this)
    private lateinit var ivChevronBack: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These calls change the host activity's window, not only this fragment's views. The
        // translucent flag is cleared first because the status bar color does not take effect
        // while that flag is set.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.accent_forest)

        val view: View = inflater.inflate(
            R.layout.fragment_consult_summaries_layout,
            container, false
        )
        rvConsultSummaries = view.findViewById(R.id.rvConsultSummaries)
        emptyChatClButton = view.findViewById(R.id.emptyChatClButton)
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar)
        nestedContainer = view.findViewById(R.id.nestedContainer)
        clLoading = view.findViewById(R.id.clLoading)
        clEmptyConsult = view.findViewById(R.id.clEmptyConsult)
        clError = view.findViewById(R.id.clError)
        ivChevronBack = view.findViewById(R.id.ivChevronBack)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collapsingToolbar.setExpandedTitleColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        collapsingToolbar.setCollapsedTitleTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        collapsingToolbar.title = "Appointment History"
        // The adapter is attached before the observer is registered, so the first delivered result
        // has a list to fill.
        setupRecyclerView()
        setOnClickListeners()
        observeLiveData()
        // A screen event is sent each time the view is created, which includes coming back to this
        // screen from the back stack.
        Analytics.with(requireActivity()).screen("consult_summary_screen", Properties())
    }

    private fun setOnClickListeners() {
        ivChevronBack.setOnClickListener {
            // The elvis yields Unit when the fragment is no longer attached to an activity.
            return@setOnClickListener activity?.onBackPressed() ?: Unit
        }
        emptyChatClButton.setOnClickListener {
            // Starts MainActivity with the boolean extra set, then finishes the current activity
            // so it is not left underneath.
            val intent = Intent(requireContext(), MainActivity::class.java)
            intent.putExtra("Post_Sign_Up_Chat_Arg", true)
            startActivity(intent)
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched on every resume, so the list refreshes after returning from the detail
        // screen.
        // The pet id must already be set in the shared view model. A null value throws here.
        viewModel.fetchConsultSummariesList(viewModel.petId.value!!)
    }

    override fun onDestroyView() {
        // Detaching lets the long-lived adapter drop its tie to the destroyed RecyclerView.
        rvConsultSummaries.adapter = null
        super.onDestroyView()
    }

    override fun onConsultSummaryClicked(consultSummary: ConsultLatestItem) {
        // The id is stored in the shared view model before navigating, so the detail screen can
        // read it from the same instance.
        viewModel.selectedConsultSummaryId.value = consultSummary.id.toString()
        findNavController().navigate(
            R.id
                .action_consultSummariesFragment_to_detailedConsultSummaryFragment
        )
    }

    private fun observeLiveData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not register a second one.
        viewModel.consultList.observe(viewLifecycleOwner, { result: Outcome<List<HomeEntity>> ->
            when (result.status) {
                Status.LOADING -> {
                    // Loading only shows the list and fills it with placeholder items. The empty,
                    // error and container views stay as an earlier state left them.
                    visible(rvConsultSummaries)
                    adapter.consultSummaries = viewModel.getConsultLatestLoadingList()
                }
                Status.SUCCESS -> {
                    // Null data changes nothing. An empty list shows the empty-state view and
                    // hides the list, but the adapter keeps whatever items it held before.
                    result.data?.let { list ->
                        if (list.isEmpty()) {
                            visible(nestedContainer)
                            visible(clEmptyConsult)
                            invisible(rvConsultSummaries)
                        } else {
                            gone(nestedContainer)
                            invisible(clEmptyConsult)
                            visible(rvConsultSummaries)
                            adapter.consultSummaries = list
                        }
                    }
                }
                Status.ERROR -> {
                    visible(nestedContainer)
                    invisible(rvConsultSummaries)
                    gone(clLoading)
                    visible(clError)
                }
                Status.UNINITIALIZED -> {}
            }
        })

    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        rvConsultSummaries.let {
            it.adapter = adapter
            it.layoutManager = layoutManager
        }
    }
}
