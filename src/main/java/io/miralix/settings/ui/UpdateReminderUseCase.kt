/*
 * Updates a pet's reminder by converting the domain form to the network request; the repository's
 * result is returned unmapped.
 */
package io.miralix.settings.ui

import io.reactivex.Single
import io.miralix.settings.domain.DomainCreateReminder
import io.miralix.settings.domain.SettingsRepositoryInterface

class UpdateReminderUseCase(private val repository: SettingsRepositoryInterface) {

    fun execute(petId: String, reminderId: String, domain: DomainCreateReminder): Single<Any> {
        return repository.updateReminder(petId, reminderId, domain.toNetworkCreateReminder())
    }
}
