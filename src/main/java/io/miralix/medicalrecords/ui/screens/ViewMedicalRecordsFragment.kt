/*
 * Shows a pet's medical documents in a vertical list, with a loading overlay and an empty-state
 * message in place of the list. The view model comes from Koin's sharedViewModel, so it is scoped
 * to the host activity, and its petUuid must already be set before this screen resumes.
 * onCreateView binds the views and onViewCreated attaches the adapter and styles the toolbar. Each
 * onResume subscribes to documents again and starts a fetch. The observer then switches between
 * loader, list and empty text by outcome status.
 */
package io.miralix.medicalrecords.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.constants.Views
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.medicalrecords.domain.DomainMedicalDocument
import io.miralix.medicalrecords.ui.MedicalRecordsAdapter
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.retrofit.AnalyticsInterface

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ViewMedicalRecordsFragment : Fragment() {
    private val viewModel by sharedViewModel<MedicalRecordsViewModel>()

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var rvMedicalRecords: RecyclerView
    private lateinit var textEmptyState: TextView
    private lateinit var ivChevronBack: ImageView

    /**
     * One adapter lives as long as the fragment and is attached again to each new RecyclerView in
     * prepareAdapter.
     */
    val adapter = MedicalRecordsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_view_medical_records, container, false)
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        rvMedicalRecords = view.findViewById(R.id.rvMedicalRecords)
        textEmptyState = view.findViewById(R.id.textEmptyState)
        ivChevronBack = view.findViewById(R.id.ivChevronBack)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareAdapter()
        textEmptyState.text = resources.getString(R.string.request_medical_record_empty_text)
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(requireContext(), R.color.white))
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        collapsingToolbar.title = "Medical Records"
        prepareClickListeners()
        // Sent once per view creation, not on every resume.
        AnalyticsInterface.trackViewEvent(Views.PetProfileDocs.value)
    }

    private fun prepareClickListeners() {
        ivChevronBack.setOnClickListener { activity?.onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Registering before the fetch means the LOADING and result emissions from this fetch
        // reach the observer.
        observeLiveData()
        // The !! throws if no other screen has set petUuid on the shared view model.
        viewModel.fetchMedicalRecords(viewModel.petUuid.value!!)
    }

    private fun observeLiveData() {
        // Clearing first keeps repeated resumes from stacking observers, which would run
        // prepareData several times per emission; the owner here is the fragment, not its view
        // lifecycle.
        viewModel.documents.removeObservers(this)
        viewModel.documents.observe(this) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    clLoadingContainer.gone()
                    // A SUCCESS outcome is expected to carry non-null data that is a list of
                    // documents. Otherwise the !! throws.
                    prepareData(outcome.data!!)
                }
                Status.LOADING -> {
                    clLoadingContainer.visible()
                }
                else -> {
                    clLoadingContainer.gone()
                    prepareData(emptyList())
                }
            }
        }
    }

    private fun prepareData(documents: List<DomainMedicalDocument>) {
        // On an empty list the adapter keeps its previous items and only the RecyclerView is
        // hidden.
        if (documents.isEmpty()) {
            textEmptyState.visible()
            rvMedicalRecords.gone()
        } else {
            textEmptyState.gone()
            rvMedicalRecords.visible()
            adapter.medicalRecordList = documents
        }

    }

    private fun prepareAdapter() {
        rvMedicalRecords.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvMedicalRecords.adapter = adapter
    }
}
