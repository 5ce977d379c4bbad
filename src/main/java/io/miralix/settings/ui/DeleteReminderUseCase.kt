/*
 * Deletes one of a pet's reminders through the settings repository, passing its result through
 * unchanged.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.domain.SettingsRepositoryInterface

class DeleteReminderUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(petId: String, reminderId: String): Single<Any> {
        return repository.deleteReminder(petId, reminderId)
    }
}
