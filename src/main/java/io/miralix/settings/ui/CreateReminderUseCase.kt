/*
 * Creates a reminder for a pet: converts the domain form to the network request, sends it through
 * the settings repository, and maps the created network reminder back to a domain reminder.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.domain.DomainCreateReminder
import io.miralix.settings.domain.DomainReminder
import io.miralix.settings.domain.SettingsRepositoryInterface

class CreateReminderUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(petId: String, domain: DomainCreateReminder): Single<DomainReminder> {
        return repository.createReminder(petId, domain.toNetworkCreateReminder())
            .map { networkReminder -> networkReminder.toDomain() }
    }
}
