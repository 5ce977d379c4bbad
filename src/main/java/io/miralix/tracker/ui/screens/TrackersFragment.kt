/*
 * Shows a pet's trackers in a three-column grid and forwards taps to the tracker view model. The
 * view is inflated and the RecyclerView bound in onCreateView, and the grid is set up in
 * onViewCreated. On each resume the fragment observes the trackers LiveData and requests trackers
 * for the pet currently selected in the main view model. Both view models come from
 * sharedViewModel, so their state is shared with the host activity and its other fragments.
 */
package io.miralix.tracker.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.ui.TrackerViewModel
import io.miralix.tracker.ui.list.OnTrackerClick
import io.miralix.tracker.ui.list.TrackerItemAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrackersFragment : Fragment(), OnTrackerClick {

    /**
     * Assigned in onCreateView, so setUpRecycler works only after that has run.
     */
    private lateinit var recyclerTrackers: RecyclerView

    private val trackerViewModel: TrackerViewModel by sharedViewModel()

    private val mainViewModel: MainViewModel by sharedViewModel()

    /**
     * The fragment itself is passed as the click listener, so taps on items reach onTrackerClick
     * and onStartTrackingClick.
     */
    private var trackerAdapter: TrackerItemAdapter = TrackerItemAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_trackers, container, false)
        recyclerTrackers = view.findViewById(R.id.recyclerTrackers)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecycler()
    }

    override fun onResume() {
        super.onResume()
        observeLiveData()

        // If no pet is selected, nothing is fetched and the grid keeps whatever list it last
        // showed.
        mainViewModel.selectedPet.value?.let { trackerViewModel.fetchTrackers(it.id) }
    }

    override fun onTrackerClick(tracker: DomainTracker) {
        trackerViewModel.trackerClicked(tracker)
    }

    private fun setUpRecycler() {
        recyclerTrackers.layoutManager = GridLayoutManager(recyclerTrackers.context, 3)
        recyclerTrackers.adapter = trackerAdapter
    }

    private fun observeLiveData() {
        trackerViewModel.trackers.observe(this) { resource ->
            when (resource.status) {
                // Only a successful resource replaces the list; any other status leaves the
                // current items on screen.
                Status.SUCCESS -> trackerAdapter.submitList(resource.data) // TODO: Handle error.
                Status.ERROR, Status.LOADING, Status.UNINITIALIZED -> {}
            }
        }
    }

    override fun onStartTrackingClick(tracker: DomainTracker) {
        // TODO: Figure out what analytics to send to Amplitude or deleted this method.
    }

}
