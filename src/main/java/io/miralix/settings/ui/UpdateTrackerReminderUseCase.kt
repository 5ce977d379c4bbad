/*
 * Sets a tracker reminder's paused flag: the pet and reminder ids come from the reminder, while
 * isPaused is passed separately, and the updated reminder is mapped back to the domain type.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.domain.DomainReminder
import io.miralix.settings.domain.SettingsRepositoryInterface

class UpdateTrackerReminderUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(reminder: DomainReminder, isPaused: Boolean): Single<DomainReminder> {
        return repository.updateTrackerReminder(
            petId = reminder.petId,
            reminderId = reminder.id,
            isPaused = isPaused
        ).map {
            it.toDomain()
        }
    }
}
