/*
 * Maps a tracker's category and status to Android drawable and color resource ids for display.
 * Each function is an exhaustive when over an enum and returns null for unknown values, so callers
 * must handle a missing resource.
 */
package io.miralix.tracker

import io.miralix.R
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.domain.TrackerCategory
import io.miralix.tracker.domain.TrackerStatus

object TrackerExtensions {

    fun DomainTracker.getImage(): Int? =
        when (category) {
            TrackerCategory.MEDICATION -> R.drawable.tracker_pill
            TrackerCategory.NUTRITION -> R.drawable.tracker_meal
            TrackerCategory.BEHAVIOR -> R.drawable.tracker_dog_training
            TrackerCategory.GROOMING -> R.drawable.tracker_brush_coat
            TrackerCategory.UNKNOWN_CATEGORY -> null
        }

    /**
     * Status is nullable, so null shares the UNKNOWN_STATUS branch; category in getImage needs no
     * null branch.
     */
    fun DomainTracker.getStatusTextColor(): Int? =
        when (status) {
            TrackerStatus.DISABLED -> R.color.text_base
            TrackerStatus.COMPLETE, TrackerStatus.UPCOMING, TrackerStatus.DUE -> R.color.primary_base
            TrackerStatus.OVERDUE -> R.color.accent_rubine
            TrackerStatus.UNKNOWN_STATUS, null -> null
        }

    /**
     * Groups statuses as getStatusTextColor does except DUE, which shares its text color with
     * COMPLETE and UPCOMING but gets its own background.
     */
    fun DomainTracker.getBackgroundColor(): Int? =
        when (status) {
            TrackerStatus.DISABLED -> R.color.background_accent1
            TrackerStatus.COMPLETE, TrackerStatus.UPCOMING -> R.color.accent_gulf_stream
            TrackerStatus.OVERDUE -> R.color.background_warning
            TrackerStatus.DUE -> R.color.text_lightest
            TrackerStatus.UNKNOWN_STATUS, null -> null
        }

}
