/*
 * Shows the selected pet's trackable types as a wrapping flex grid inside a parent bottom sheet,
 * and opens JournalActivity for the type the user picks. The list comes from the shared
 * JournalViewModel. If it is already loaded, onResume shows it at once; otherwise a fetch starts
 * and the LiveData observer fills the grid on SUCCESS. onCreateView must run first, because it
 * stores the bottom sheet and recycler that later methods use.
 */
package io.miralix.journal.ui.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import io.miralix.R
import io.miralix.core.Status
import io.miralix.journal.domain.DomainTrackableOption
import io.miralix.journal.segment.trackJournalNewEntryScreen
import io.miralix.journal.segment.trackJournalTrackerSelection
import io.miralix.journal.ui.JournalViewModel
import io.miralix.journal.ui.actions.OnTrackableItemSelection
import io.miralix.journal.ui.screens.list.TrackableItemAdapter

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class JournalOptionsFragment : Fragment() {
    private lateinit var recyclerTrackerOptions: RecyclerView
    private val journalViewModel by sharedViewModel<JournalViewModel>()
    private lateinit var journalBottomSheet: JournalBottomSheetFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_tracker_options, container, false)
        requireContext().trackJournalNewEntryScreen()
        // The cast throws if this fragment is not hosted as a child of JournalBottomSheetFragment.
        journalBottomSheet = parentFragment as JournalBottomSheetFragment
        recyclerTrackerOptions = view.findViewById(R.id.recyclerTrackerOptions)
        return view
    }

    override fun onResume() {
        super.onResume()
        // These run on every resume, so the grid is rebuilt from cached data and the observer is
        // registered again each time.
        setView()
        observeLiveData()
        setupOnClickListeners()
    }

    private fun setView() {
        val availableTrackerList =
            journalViewModel.trackableTypesData.value?.data
        if (availableTrackerList.isNullOrEmpty()) {
            // A missing or empty list starts a fetch, with an empty string standing in for a
            // missing pet id; the result arrives through the observer registered next.
            journalViewModel.getTrackableTypes(journalViewModel.selectedPetId.value ?: "")
            return
        }
        setupRecyclerViews(availableTrackerList)
    }

    private fun observeLiveData() {
        // Removing observers first stops repeated resumes from stacking observers that would each
        // rebuild the adapter.
        journalViewModel.trackableTypesData.removeObservers(this)
        journalViewModel.trackableTypesData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Loading and error statuses leave the current grid unchanged.
                    it.data?.let { trackableOptions -> setupRecyclerViews(trackableOptions) }
                }
                else -> Unit
            }
        }
    }

    private fun setupRecyclerViews(domainTrackerOptionList: List<DomainTrackableOption>) {
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.SPACE_AROUND
        recyclerTrackerOptions.layoutManager = layoutManager
        // Each call replaces the layout manager and adapter; the adapter gets its own mutable copy
        // of the list.
        recyclerTrackerOptions.adapter = TrackableItemAdapter(
            domainTrackerOptionList.toMutableList(),
            getOnTrackableItemSelection()
        )
    }

    private fun getOnTrackableItemSelection(): OnTrackableItemSelection {
        return object : OnTrackableItemSelection {
            override fun onClickTrackableType(trackableTypeName: String, position: Int, trackableTitle: String) {
                val petID = journalViewModel.selectedPetId.value
                petID?.let {
                    // The selection is tracked only when a pet id exists, but the sheet still
                    // closes and navigation goes ahead without one.
                    requireContext().trackJournalTrackerSelection(petID, trackableTitle)
                }
                journalBottomSheet.dismiss()
                // The lowercased type name is used for both the reset and the extra, so the form
                // state and the started activity agree.
                journalViewModel.resetTrackerFormData(trackableTypeName.lowercase())
                val trackerOptions =
                    Intent(
                        context,
                        JournalActivity::class.java,
                    )
                trackerOptions.putExtra("selected_tracker_type", trackableTypeName.lowercase())
                trackerOptions.putExtra("selected_pet_name", journalViewModel.selectedPetName.value ?: "")
                trackerOptions.putExtra("selected_pet_id", journalViewModel.selectedPetId.value ?: "")
                requireContext().startActivity(trackerOptions)
            }
        }
    }

    private fun setupOnClickListeners() {
    }
}
