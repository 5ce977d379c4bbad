/*
 * Fetches a single reminder of a pet and maps it to the DomainCreateReminder form rather than
 * DomainReminder.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.domain.DomainCreateReminder
import io.miralix.settings.domain.SettingsRepositoryInterface

class GetReminderUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(petId: String, reminderId: String): Single<DomainCreateReminder> {
        return repository.getReminder(petId, reminderId).map { it.toDomain() }
    }
}
