/*
 * Callback a tracker row uses to report taps on its card and on its start button.
 */
package io.miralix.tracker.ui.list

import io.miralix.tracker.domain.DomainTracker

interface OnTrackerClick {

    fun onTrackerClick(tracker: DomainTracker)

    fun onStartTrackingClick(tracker: DomainTracker)
}
