/*
 * Shows the shared view model's vaccine list in a vertical RecyclerView, with a loading overlay
 * and an empty-state message. onCreateView binds the views, and onViewCreated attaches the adapter
 * and sets up the toolbar and back button. onResume then subscribes to the vaccines LiveData and
 * starts a fetch for the current pet's uuid. Each emission is routed by its status: loading shows
 * the overlay, success passes the data on, and anything else is treated as an empty list.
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
import io.miralix.core.Status
import io.miralix.medicalrecords.domain.DomainVaccine
import io.miralix.medicalrecords.ui.LabsAdapter
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LabsRecordsFragment : Fragment() {

    /**
     * Koin obtains this from the hosting activity's scope, so its state, including petUuid, is
     * shared with other fragments of that activity.
     */
    private val viewModel : MedicalRecordsViewModel by sharedViewModel()
    private lateinit var collapsingToolbar : CollapsingToolbarLayout
    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var rvMedicalRecords : RecyclerView
    private lateinit var textEmptyState : TextView
    private lateinit var ivChevronBack: ImageView
    /**
     * Created once with the fragment and attached in prepareAdapter; prepareData replaces its list
     * on each non-empty result.
     */
    val adapter = LabsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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

        textEmptyState.text =
            resources.getString(R.string.request_vaccine_record_empty_text)

        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(requireContext(),R.color.white))
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        collapsingToolbar.title = "Vaccines"

        prepareClickListeners()

        AnalyticsInterface.trackViewEvent(Views.PetProfileDocs.value)

    }


    private fun prepareClickListeners() {
        ivChevronBack.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        observeLiveData()
        // Runs on every resume so the list refreshes when the screen returns; petUuid must be
        // non-null by now or the !! throws.
        viewModel.fetchVaccines( viewModel.petUuid.value!!)
    }

    private fun observeLiveData() {
        // Clearing this fragment's earlier observer first keeps repeated onResume calls from
        // registering duplicates that would each handle every emission.
        viewModel.vaccines.removeObservers(this)
        viewModel.vaccines.observe(
            this,
            {
                when(it.status){
                    Status.SUCCESS -> {
                        gone(clLoadingContainer)
                        prepareData(it.data!!)
                    }
                    Status.LOADING -> {
                        visible(clLoadingContainer)
                    }
                    else -> {
                        gone(clLoadingContainer)
                        prepareData(listOf())
                    }
                }
            }
        )
    }

    private fun prepareData(documents: List<DomainVaccine>) {
        // An empty list hides the RecyclerView but leaves the adapter's previous list in place.
        if (documents.isEmpty()){
            visible(textEmptyState)
            gone(rvMedicalRecords)
        } else {
            gone(textEmptyState)
            visible(rvMedicalRecords)
            adapter.vaccinesList = documents
        }
    }

    private fun prepareAdapter() {
        rvMedicalRecords.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvMedicalRecords.adapter = adapter
    }

}
