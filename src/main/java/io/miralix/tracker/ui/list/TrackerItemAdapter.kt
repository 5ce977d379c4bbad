/*
 * Turns a list of DomainTracker into rows. ListAdapter diffs each submitted list with
 * TrackerDiffCallback, and each row is inflated from item_tracker and bound through
 * TrackerItemViewHolder with the shared listener.
 */
package io.miralix.tracker.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import io.miralix.R
import io.miralix.tracker.domain.DomainTracker

/**
 * Tracker cards of the trackers grid. Rows are told apart by recommendation id; both clicks go to
 * clickListener.
 */
class TrackerItemAdapter(
    private val clickListener: OnTrackerClick
) : ListAdapter<DomainTracker, TrackerItemViewHolder>(TrackerDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackerItemViewHolder {
        // With attachToRoot false, RecyclerView attaches the view itself; parent is passed only so
        // the root layout params of item_tracker take effect.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tracker, parent, false)
        return TrackerItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrackerItemViewHolder, position: Int) {
        holder.bind(getItem(position), clickListener)
    }

    private object TrackerDiffCallback : DiffUtil.ItemCallback<DomainTracker>() {
        override fun areItemsTheSame(oldItem: DomainTracker, newItem: DomainTracker): Boolean =
            oldItem.recommendationId == newItem.recommendationId

        /**
         * Relies on DomainTracker's equals, so a row with the same recommendation id is rebound
         * only when equals reports a change.
         */
        override fun areContentsTheSame(oldItem: DomainTracker, newItem: DomainTracker): Boolean =
            oldItem == newItem
    }
}
