/*
 * Fetches one pet's reminders and maps the network list to domain reminders;
 * SettingsViewModel.getReminders calls it once per pet.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.data.toDomain
import io.miralix.settings.domain.DomainReminder
import io.miralix.settings.domain.SettingsRepositoryInterface

class FetchRemindersUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(petId: String): Single<List<DomainReminder>> {
        return repository.fetchReminders(petId).map { it.toDomain() }
    }
}
