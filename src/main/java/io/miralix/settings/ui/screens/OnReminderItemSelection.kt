/*
 * Callback for pausing or resuming the notifications of one reminder.
 */
package io.miralix.settings.ui.screens

import io.miralix.settings.domain.DomainReminder

interface OnReminderItemSelection {
    fun onToggleReminderNotification(reminder: DomainReminder, isPaused: Boolean)
}
