/*
 * Request body holding the user's tracker reminder opt-in flag, built by
 * TrackerRepository.optInTrackerReminder.
 */
package io.miralix.tracker.data

data class NetworkOptInTrackerReminderRequest(
        val tracker_reminder_opt_in: Boolean
)
